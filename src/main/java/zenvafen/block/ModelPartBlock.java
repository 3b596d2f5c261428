/*
 * Defines the block type used for every part of the multiblock: each instance holds a model name,
 * one shape used for both outline and collision, and a FACING state taken from the placement
 * context. When the main block is placed on the server, it places every other listed part at its
 * offset, rotated to its own facing, into air or replaceable positions only. It records each
 * placed position against the main position in a static map, and removing any part deletes only
 * that part's own entry. Only the main block creates a TeslaCoilBlockEntity and supplies a server
 * ticker.
 */
package zenvafen.block;

import java.util.HashMap;
import java.util.Map;

import zenvafen.LethalTeslaCoil;

import net.minecraft.class_1309;
import net.minecraft.class_1750;
import net.minecraft.class_1799;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2350;
import net.minecraft.class_2586;
import net.minecraft.class_259;
import net.minecraft.class_2591;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2754;
import net.minecraft.class_3218;
import net.minecraft.class_3726;
import net.minecraft.class_4970;
import net.minecraft.class_5558;

import org.jetbrains.annotations.Nullable;

public class ModelPartBlock extends class_2248 implements class_2343 {
    public static final class_2754<class_2350> FACING = class_2741.field_12481;
    private final String modelName;
    private final class_265 shape;
    
    // Map to track which position belongs to which main block
    public static final Map<class_2338, class_2338> BLOCK_TO_MAIN = new HashMap<>();

    // Structure size and centre offsets
    public static final int STRUCTURE_SIZE = 16;
    public static final double STRUCTURE_CENTER_OFFSET_X = 7.5;
    public static final double STRUCTURE_CENTER_OFFSET_Y = 15.5;
    public static final double STRUCTURE_CENTER_OFFSET_Z = 7.5;

    /**
     * Uses the same default shape as the structure loader when no bounds are given.
     */
    public ModelPartBlock(class_4970.class_2251 settings, String modelName) {
        this(settings, modelName, class_259.method_1077());
    }

    public ModelPartBlock(class_4970.class_2251 settings, String modelName, class_265 shape) {
        super(settings);
        this.modelName = modelName;
        this.shape = shape;
        // The default FACING is class_2350.field_11043, the direction for which rotateOffset
        // leaves offsets unchanged.
        this.method_9590(this.method_9595().method_11664().method_11657(FACING, class_2350.field_11043));
    }

    public String getModelName() {
        return modelName;
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        // FACING is the only state property, and both the constructor and placement set it.
        builder.method_11667(FACING);
    }

    @Override
    public class_2680 method_9605(class_1750 ctx) {
        // The facing stored here later decides how every structure offset is rotated.
        return this.method_9564().method_11657(FACING, ctx.method_8042().method_10153());
    }

    @Override
    public void method_9567(class_1937 world, class_2338 pos, class_2680 state, @Nullable class_1309 placer, class_1799 itemStack) {
        super.method_9567(world, pos, state, placer, itemStack);
        
        // Only place surrounding blocks if this is the main block and we're on the server
        if (!world.method_8608() && LethalTeslaCoil.isMainBlock(this)) {
            // Reached only for the main block and only when world.method_8608() is false, which is
            // also what makes the class_3218 cast below valid.
            class_2350 facing = state.method_11654(FACING);
            placeStructure((class_3218) world, pos, facing);
        }
    }
    
    /**
     * Parts are placed in STRUCTURE_PLACEMENTS order, and the main position is mapped to itself so
     * lookups from any part, or from the main block, resolve to the same origin.
     */
    private void placeStructure(class_3218 world, class_2338 origin, class_2350 facing) {
        // Register the main block position
        BLOCK_TO_MAIN.put(origin.method_10062(), origin.method_10062());
        
        for (LethalTeslaCoil.BlockPlacement placement : LethalTeslaCoil.getStructurePlacements()) {
            // Skip the main block position itself (0,0,0)
            if (placement.offsetX() == 0 && placement.offsetY() == 0 && placement.offsetZ() == 0) {
                continue;
            }
            
            // Rotate offset based on facing direction
            int[] rotatedOffset = rotateOffset(placement.offsetX(), placement.offsetZ(), facing);
            
            // Only X and Z are rotated; the Y offset applies unchanged for every facing.
            class_2338 targetPos = origin.method_10069(rotatedOffset[0], placement.offsetY(), rotatedOffset[1]);
            
            // Only place if the position is air or replaceable
            if (world.method_8320(targetPos).method_45474()) {
                // Each part takes the main block's facing. Occupied targets are skipped silently
                // and get no map entry, so the structure can be left partial.
                class_2680 siblingState = placement.block().method_9564().method_11657(FACING, facing);
                
                // Place without triggering onPlaced recursively
                world.method_8652(targetPos, siblingState, 3);
                
                // Register this block as part of this main block
                BLOCK_TO_MAIN.put(targetPos.method_10062(), origin.method_10062());
            }
        }
    }
    
    /**
     * Turns a horizontal offset to match the facing. For example, offset (2, 1) gives (2, 1) for
     * field_11043, (-2, -1) for field_11035, (-1, 2) for field_11034 and (1, -2) for field_11039,
     * and any other direction falls back to no rotation.
     */
    private int[] rotateOffset(int offsetX, int offsetZ, class_2350 facing) {
        return switch (facing) {
            case field_11043 -> new int[]{offsetX, offsetZ};
            case field_11035 -> new int[]{-offsetX, -offsetZ};
            case field_11034 -> new int[]{-offsetZ, offsetX};
            case field_11039 -> new int[]{offsetZ, -offsetX};
            default -> new int[]{offsetX, offsetZ};
        };
    }
    
    /**
     * Returns null for any position that placeStructure did not record.
     */
    public static class_2338 getMainBlockPos(class_2338 pos) {
        return BLOCK_TO_MAIN.get(pos);
    }
    
    /**
     * Only this position's entry is removed, so the other parts keep their mapping to the same
     * origin.
     */
    @Override
    public void method_66388(class_2680 state, class_3218 world, class_2338 pos, boolean moved) {
        // Clean up tracking
        BLOCK_TO_MAIN.remove(pos);
        super.method_66388(state, world, pos, moved);
    }

    // Outline and collision both use the shape given at construction
    @Override
    public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return this.shape;
    }

    @Override
    public class_265 method_9549(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return this.shape;
    }

    @Override
    public boolean method_9579(class_2680 state) {
        return true;
    }

    /**
     * Every part except the main one returns null here, and so does every part before
     * loadStructure sets MAIN_BLOCK.
     */
    @Nullable
    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        // Only the main block has the BlockEntity
        if (LethalTeslaCoil.isMainBlock(this)) {
            return new TeslaCoilBlockEntity(pos, state);
        }
        return null;
    }

    /**
     * A ticker is returned only for the main block and only on the side where method_8608() is
     * false; the instanceof check means any other block entity passed in is ignored.
     */
    @Nullable
    @Override
    public <T extends class_2586> class_5558<T> method_31645(class_1937 world, class_2680 state, class_2591<T> type) {
        if (!world.method_8608() && LethalTeslaCoil.isMainBlock(this)) {
            return (tickWorld, tickPos, tickState, blockEntity) -> {
                if (blockEntity instanceof TeslaCoilBlockEntity teslaCoil) {
                    TeslaCoilBlockEntity.serverTick(tickWorld, tickPos, tickState, teslaCoil);
                }
            };
        }
        return null;
    }
}
