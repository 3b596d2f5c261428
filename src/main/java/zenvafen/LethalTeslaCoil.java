/*
 * Reads a JSON structure description from the mod's resources and registers one block per listed
 * entry, plus a discharge sound event, an item for the first entry, and a block entity type bound
 * to that first block. Each entry's offset and block go into static lists that ModelPartBlock
 * reads when the main block is placed in a world. The order in onInitialize matters: loadStructure
 * is what sets MAIN_BLOCK and MAIN_ITEM, and the block entity type and item-group steps run only
 * if those are non-null afterwards. If the file is missing, or parsing fails before the first
 * entry, neither of those steps runs.
 */
package zenvafen;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zenvafen.block.ModelPartBlock;
import zenvafen.block.TeslaCoilBlockEntity;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.fabric.api.object.builder.v1.block.entity.FabricBlockEntityTypeBuilder;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2498;
import net.minecraft.class_259;
import net.minecraft.class_2591;
import net.minecraft.class_265;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_4970;
import net.minecraft.class_5321;
import net.minecraft.class_7706;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LethalTeslaCoil implements ModInitializer {
	/**
	 * Namespace for every registry id created here and part of the resource path the structure
	 * file is read from.
	 */
	public static final String MOD_ID = "lethal-tesla-coil-pumdbq36";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
	private static final Gson GSON = new Gson();
	
	// Individual blocks that make up the structure
	public static final Map<String, class_2248> MODEL_BLOCKS = new HashMap<>();
	
	// Structure placement data
	public record BlockPlacement(int offsetX, int offsetY, int offsetZ, class_2248 block) {}
	/**
	 * Filled in file order, one entry per JSON block, including the main block's own entry, whose
	 * offset ModelPartBlock expects to be (0,0,0).
	 */
	public static final List<BlockPlacement> STRUCTURE_PLACEMENTS = new ArrayList<>();
	
	// Main block (first block listed in the structure file)
	public static class_2248 MAIN_BLOCK = null;
	/**
	 * Stays null until loadStructure registers the first entry, and also if the file is missing.
	 */
	public static class_1792 MAIN_ITEM = null;
	
	// Block Entity Type
	public static class_2591<TeslaCoilBlockEntity> TESLA_COIL_BLOCK_ENTITY = null;
	
	// Sound event for tesla coil discharge
	public static final class_2960 TESLA_DISCHARGE_SOUND_ID = class_2960.method_60655(MOD_ID, "tesla_coil_discharge");
	/**
	 * Assigned at the start of onInitialize, before any block is created.
	 */
	public static class_3414 TESLA_DISCHARGE_SOUND = null;

	@Override
	public void onInitialize() {
		LOGGER.info("Initializing Lethal Tesla Coil multiblock mod...");

		// Register sound event
		class_5321<class_3414> soundKey = class_5321.method_29179(class_7924.field_41225, TESLA_DISCHARGE_SOUND_ID);
		TESLA_DISCHARGE_SOUND = class_2378.method_39197(class_7923.field_41172, soundKey, class_3414.method_47908(TESLA_DISCHARGE_SOUND_ID));
		LOGGER.info("Registered sound event: {}", TESLA_DISCHARGE_SOUND_ID);

		// Load structure from JSON
		loadStructure();

		// Register block entity type
		if (MAIN_BLOCK != null) {
			// The type is valid only for MAIN_BLOCK, which matches ModelPartBlock creating a
			// TeslaCoilBlockEntity only for the main block.
			TESLA_COIL_BLOCK_ENTITY = class_2378.method_10230(
				class_7923.field_41181,
				class_2960.method_60655(MOD_ID, "tesla_coil_block_entity"),
				FabricBlockEntityTypeBuilder.create(TeslaCoilBlockEntity::new, MAIN_BLOCK).build()
			);
			LOGGER.info("Registered Tesla Coil block entity type");
		}

		if (MAIN_ITEM != null) {
			// The listener adds the single main item to the class_7706.field_40198 group; the
			// other parts get no items and are only reachable through structure placement.
			ItemGroupEvents.modifyEntriesEvent(class_7706.field_40198).register(entries -> {
				entries.method_45421(MAIN_ITEM);
			});
		}
		
		LOGGER.info("Lethal Tesla Coil multiblock mod initialized! {} blocks registered", MODEL_BLOCKS.size());
	}
	
	/**
	 * Required keys are model_name, blocks, and for each entry offset (three integers) and
	 * block_id. If any is missing or has the wrong type, the exception is caught below, and the
	 * blocks registered before it remain registered and listed.
	 */
	private void loadStructure() {
		String structurePath = "/assets/" + MOD_ID + "/zenvafen_structure.json";
		// The leading slash makes the path absolute within the resources, and try-with-resources
		// closes the stream on every exit.
		try (InputStream stream = this.getClass().getResourceAsStream(structurePath)) {
			if (stream == null) {
				LOGGER.warn("Structure file not found at {}", structurePath);
				return;
			}
			JsonObject structureInfo = GSON.fromJson(new InputStreamReader(stream), JsonObject.class);
			String modelName = structureInfo.get("model_name").getAsString();
			JsonArray blocks = structureInfo.getAsJsonArray("blocks");
			LOGGER.info("Loading model '{}' with {} blocks", modelName, blocks.size());
			String firstBlockName = null;
			int gridSize = structureInfo.has("grid_size") ? structureInfo.get("grid_size").getAsInt() : 3;
			for (int i = 0; i < blocks.size(); i++) {
				JsonObject blockInfo = blocks.get(i).getAsJsonObject();
				JsonArray offset = blockInfo.getAsJsonArray("offset");
				String blockId = blockInfo.get("block_id").getAsString();
				int ox = offset.get(0).getAsInt();
				int oy = offset.get(1).getAsInt();
				int oz = offset.get(2).getAsInt();
				// Only the part after the first colon is kept, so "ns:coil_top" becomes
				// "coil_top". Every key is then placed under MOD_ID, whatever namespace block_id
				// named.
				String blockName = blockId.contains(":") ? blockId.split(":")[1] : blockId;
				// Set only on the first iteration, so the first listed entry becomes the main
				// block.
				if (firstBlockName == null) firstBlockName = blockName;
				class_5321<class_2248> blockKey = class_5321.method_29179(class_7924.field_41254, class_2960.method_60655(MOD_ID, blockName));
				// Get custom collision box from JSON if available
				class_265 shape = class_259.method_1077();
				// Without bounds the part keeps the default shape from class_259.method_1077().
				if (blockInfo.has("bounds")) {
					JsonObject bounds = blockInfo.getAsJsonObject("bounds");
					double minX = bounds.get("minX").getAsDouble();
					double minY = bounds.get("minY").getAsDouble();
					double minZ = bounds.get("minZ").getAsDouble();
					double maxX = bounds.get("maxX").getAsDouble();
					double maxY = bounds.get("maxY").getAsDouble();
					double maxZ = bounds.get("maxZ").getAsDouble();
					// Bounds are given in sixteenths of a block and scaled to block units, so minY
					// 0 and maxY 8 give a shape spanning 0.0 to 0.5 in Y.
					shape = class_259.method_1081(minX / 16.0, minY / 16.0, minZ / 16.0, maxX / 16.0, maxY / 16.0, maxZ / 16.0);
					LOGGER.debug("Block {} using custom shape: ({}, {}, {}) to ({}, {}, {})", blockName, minX, minY, minZ, maxX, maxY, maxZ);
				}
				// Each part is its own block instance carrying the shared model name and its own
				// shape, registered under its key in the next step.
				class_2248 block = new ModelPartBlock(class_4970.class_2251.method_9637().method_63500(blockKey)
						.method_22488()
						.method_26236((state, world, pos) -> false)
						.method_9632(1.5f)
						.method_9626(class_2498.field_11544), modelName, shape);
				class_2378.method_39197(class_7923.field_41175, blockKey, block);
				MODEL_BLOCKS.put(blockName, block);
				STRUCTURE_PLACEMENTS.add(new BlockPlacement(ox, oy, oz, block));
				// True for the first entry, so that entry becomes MAIN_BLOCK and gets an item
				// registered under the same id as the block.
				if (blockName.equals(firstBlockName)) {
					MAIN_BLOCK = block;
					class_5321<class_1792> itemKey = class_5321.method_29179(class_7924.field_41197, class_2960.method_60655(MOD_ID, blockName));
					MAIN_ITEM = new class_1747(block, new class_1792.class_1793().method_63686(itemKey).method_7889(1).method_63685());
					class_2378.method_39197(class_7923.field_41178, itemKey, MAIN_ITEM);
					LOGGER.info("Registered main block item: {}", blockName);
				}
				LOGGER.debug("Registered block: {} at offset ({}, {}, {})", blockName, ox, oy, oz);
			}
			LOGGER.info("Loaded {} blocks for model '{}'", STRUCTURE_PLACEMENTS.size(), modelName);
		} catch (Exception e) {
			// Registrations made before the failure are not undone.
			LOGGER.error("Failed to load structure", e);
		}
	}
	
	/**
	 * Returns the live list itself, so callers see later additions and can modify it.
	 */
	public static List<BlockPlacement> getStructurePlacements() {
		return STRUCTURE_PLACEMENTS;
	}
	
	/**
	 * Identity comparison against the registered instance, so it returns false for every block
	 * while MAIN_BLOCK is still null.
	 */
	public static boolean isMainBlock(class_2248 block) {
		return MAIN_BLOCK == block;
	}
}
