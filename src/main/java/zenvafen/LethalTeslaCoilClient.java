package zenvafen;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.ColorProviderRegistry;
import net.minecraft.class_2248;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Client initializer: adds a color provider to each structure part.
 */
@Environment(EnvType.CLIENT)
public class LethalTeslaCoilClient implements ClientModInitializer {
    private static final Logger LOGGER = LoggerFactory.getLogger("LethalTeslaCoilClient");

    @Override
    public void onInitializeClient() {
        LOGGER.info("Initializing Lethal Tesla Coil client...");

        // Register color providers for all model blocks
        for (class_2248 block : LethalTeslaCoil.MODEL_BLOCKS.values()) {
            ColorProviderRegistry.BLOCK.register(
                (state, world, pos, tintIndex) -> {
                    // Untinted faces (index -1) get white to preserve original texture colors
                    if (tintIndex == -1) {
                        return 0xFFFFFF; // White - preserves texture colors
                    }
                    return 0xFFFFFF; // Tinted faces keep their texture colors too
                },
                block
            );
        }

        LOGGER.info("Registered color providers for {} model blocks", LethalTeslaCoil.MODEL_BLOCKS.size());
        LOGGER.info("Lethal Tesla Coil client initialized!");
    }
}
