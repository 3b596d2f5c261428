// Stand-in for Fabric Loader: the entrypoint named "client" in fabric.mod.json.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
