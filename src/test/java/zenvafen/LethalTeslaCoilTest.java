/*
 * Checks what loading the mod leaves behind: four coil parts registered as ModelPartBlock with
 * fixed shapes, the base serving as the main block behind a one-per-stack item that is listed
 * alone in one item group, the block entity type and discharge sound under their ids, and a white
 * tint on every part for the client. Both tests read static fields of LethalTeslaCoil that this
 * load fills.
 */
package zenvafen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;
import java.util.Map;

import host.Game;
import zenvafen.block.ModelPartBlock;

import net.fabricmc.fabric.api.client.rendering.v1.ColorProviderRegistry;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_2248;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_2960;
import net.minecraft.class_7706;
import net.minecraft.class_7923;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class LethalTeslaCoilTest {
    @BeforeAll
    static void load() throws Exception {
        // MAIN_BLOCK stays null until the mods load, so when this class and TeslaCoilTest share a
        // JVM the entrypoints run only once.
        if (LethalTeslaCoil.MAIN_BLOCK == null) {
            Game.loadMods();
        }
    }

    private static class_2960 id(String path) {
        return class_2960.method_60655(LethalTeslaCoil.MOD_ID, path);
    }

    @Test
    void loadRegistersEachPartWithItsBoundsTheMainItemTheBlockEntityTypeAndTheSound() {
        // The same shape is expected from both method_9530 and method_9549 of each part's default
        // state, with null for the other three arguments, so neither method may read them.
        Map<String, class_265> shapes = Map.of(
                "coil_base", class_259.method_1077(),
                "coil_capacitor", class_259.method_1081(0.125, 0, 0.125, 0.875, 0.75, 0.875),
                "coil_secondary", class_259.method_1081(0.25, 0, 0.25, 0.75, 1, 0.75),
                "coil_toroid", class_259.method_1081(0, 0.25, 0, 1, 0.75, 1));
        // Key-set equality, so a part added to or dropped from the mod fails here before any shape
        // is checked.
        assertEquals(shapes.keySet(), LethalTeslaCoil.MODEL_BLOCKS.keySet());
        shapes.forEach((name, shape) -> {
            ModelPartBlock block = assertInstanceOf(ModelPartBlock.class, LethalTeslaCoil.MODEL_BLOCKS.get(name));
            // The map key doubles as the registry path under the mod's namespace.
            assertEquals(id(name), class_7923.field_41175.method_47983(block).key().value());
            assertEquals(shape, block.method_9530(block.method_9564(), null, null, null));
            assertEquals(shape, block.method_9549(block.method_9564(), null, null, null));
        });
        assertSame(LethalTeslaCoil.MODEL_BLOCKS.get("coil_base"), LethalTeslaCoil.MAIN_BLOCK);
        assertEquals(id("coil_base"), class_7923.field_41178.method_47983(LethalTeslaCoil.MAIN_ITEM).key().value());
        assertEquals(1, LethalTeslaCoil.MAIN_ITEM.getMaxCount());
        assertEquals(id("tesla_coil_block_entity"),
                class_7923.field_41181.method_47983(LethalTeslaCoil.TESLA_COIL_BLOCK_ENTITY).key().value());
        assertEquals(LethalTeslaCoil.TESLA_DISCHARGE_SOUND_ID,
                class_7923.field_41172.method_47983(LethalTeslaCoil.TESLA_DISCHARGE_SOUND).key().value());
        // Every callback registered for the group runs, so the list holds exactly what the mod
        // added: the main item, once.
        assertEquals(List.of(LethalTeslaCoil.MAIN_ITEM), ItemGroupEvents.list(class_7706.field_40198));
    }

    @Test
    void clientTintsEachPartWhiteForUntintedAndTintedFaces() {
        // A part with no registered provider makes colors null, and the first getColor call then
        // throws.
        for (class_2248 block : LethalTeslaCoil.MODEL_BLOCKS.values()) {
            ColorProviderRegistry.BlockColorProvider colors = ColorProviderRegistry.BLOCK.get(block);
            assertEquals(0xFFFFFF, colors.getColor(block.method_9564(), null, null, -1));
            assertEquals(0xFFFFFF, colors.getColor(block.method_9564(), null, null, 0));
        }
    }
}
