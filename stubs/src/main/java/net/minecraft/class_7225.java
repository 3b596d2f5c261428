// Stand-in for Minecraft: RegistryWrapper, with its WrapperLookup.
package net.minecraft;

public interface class_7225 {
    interface class_7874 {
    }
}
