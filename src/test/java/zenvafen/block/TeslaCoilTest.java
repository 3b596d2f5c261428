/*
 * Drives a built coil in a fresh world, covering placement from the main item, the part records in
 * ModelPartBlock.BLOCK_TO_MAIN, target choice and damage per tick, grounding by a lightning rod,
 * and the cadence of idle sparks and sounds. Entities are added through Game.spawn, and the world
 * advances only when tick is called, so the asserted numbers count ticks exactly.
 */
package zenvafen.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import host.Game;
import zenvafen.LethalTeslaCoil;

import net.minecraft.class_1309;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TeslaCoilTest {
    private static final class_2338 ORIGIN = new class_2338(0, 64, 0);
    private class_3218 world;

    @BeforeAll
    static void load() throws Exception {
        if (LethalTeslaCoil.MAIN_BLOCK == null) {
            Game.loadMods();
        }
    }

    @BeforeEach
    void newWorld() {
        // BLOCK_TO_MAIN is static and outlives the world, so records from an earlier test would
        // otherwise still answer getMainBlockPos.
        ModelPartBlock.BLOCK_TO_MAIN.clear();
        world = new class_3218();
    }

    /**
     * The player stands three blocks south of ORIGIN and the facing is passed on as given; the
     * cast fails if the entity at ORIGIN is not a TeslaCoilBlockEntity.
     */
    private TeslaCoilBlockEntity build(class_2350 playerFacing) {
        Game.place(world, new class_1657(new class_243(0.5, 64, 3.5)), ORIGIN, playerFacing);
        return (TeslaCoilBlockEntity) world.blockEntities.get(ORIGIN);
    }

    private class_2248 blockAt(int x, int y, int z) {
        return world.method_8320(ORIGIN.method_10069(x, y, z)).block();
    }

    /** A spot level with the toroid, dx blocks east of it. */
    private static class_243 east(double dx) {
        // The height 66.95 falls inside the toroid's block row, ORIGIN.y + 2 = 66, and x counts
        // from that column's centre at 0.5.
        return new class_243(0.5 + dx, 66.95, 0.5);
    }

    @Test
    void buildTurnsEachPartForTheFacingAndRecordsItsMainBlock() {
        // The capacitor's spot is one offset turned with the facing: south gives (2, 0, 1), and a
        // half turn gives north's (-2, 0, -1).
        Map<class_2350, class_2338> capacitorFor = Map.of(
                class_2350.field_11035, ORIGIN.method_10069(2, 0, 1),
                class_2350.field_11043, ORIGIN.method_10069(-2, 0, -1),
                class_2350.field_11039, ORIGIN.method_10069(-1, 0, 2),
                class_2350.field_11034, ORIGIN.method_10069(1, 0, -2));
        capacitorFor.forEach((playerFacing, capacitor) -> {
            // BeforeEach runs once for the whole loop, so each facing resets the map and the world
            // itself.
            newWorld();
            build(playerFacing);
            // The main block faces the player, so a player facing south gives a base facing north.
            assertEquals(playerFacing.method_10153(), world.method_8320(ORIGIN).method_11654(ModelPartBlock.FACING));
            assertSame(LethalTeslaCoil.MODEL_BLOCKS.get("coil_capacitor"), world.method_8320(capacitor).block());
            assertEquals(playerFacing.method_10153(), world.method_8320(capacitor).method_11654(ModelPartBlock.FACING));
            assertSame(LethalTeslaCoil.MODEL_BLOCKS.get("coil_secondary"), blockAt(0, 1, 0));
            assertSame(LethalTeslaCoil.MODEL_BLOCKS.get("coil_toroid"), blockAt(0, 2, 0));
            // A part and the main block itself both map to ORIGIN.
            assertEquals(ORIGIN, ModelPartBlock.getMainBlockPos(capacitor));
            assertEquals(ORIGIN, ModelPartBlock.getMainBlockPos(ORIGIN));
        });
    }

    @Test
    void buildSkipsATakenSpotOnlyTheMainBlockHoldsTheEntityAndARemovedPartDropsItsRecord() {
        world.method_8652(ORIGIN.method_10069(0, 1, 0), class_2246.field_27171.method_9564(), 3);
        build(class_2350.field_11035);
        // The occupied spot keeps its block and gets no record, while the toroid above it is still
        // placed and recorded.
        assertSame(class_2246.field_27171, blockAt(0, 1, 0));
        assertNull(ModelPartBlock.getMainBlockPos(ORIGIN.method_10069(0, 1, 0)));
        // Only the main block gets a block entity; the parts get none.
        assertEquals(Set.of(ORIGIN), world.blockEntities.keySet());

        class_2338 toroid = ORIGIN.method_10069(0, 2, 0);
        assertEquals(ORIGIN, ModelPartBlock.getMainBlockPos(toroid));
        world.method_8652(toroid, class_2246.AIR.method_9564(), 3);
        assertNull(ModelPartBlock.getMainBlockPos(toroid));
    }

    @Test
    void attackHitsAtMostThreeLivingMobsInRangeHostileFirstThenNearestNeverPlayers() {
        // Distances from the toroid column: nearest 2, near 3, hostile 20, fourth 30, and far
        // about 42.4 (30 east and 30 south); the player stands 1 away.
        TeslaCoilBlockEntity coil = build(class_2350.field_11035);
        class_1309 near = Game.spawn(world, new class_1309(east(3), 1, 5));
        class_1309 nearest = Game.spawn(world, new class_1309(east(2), 1, 5));
        class_1309 fourth = Game.spawn(world, new class_1309(east(30), 1, 20));
        class_1588 hostile = Game.spawn(world, new class_1588(east(20), 2, 20));
        class_1657 player = Game.spawn(world, new class_1657(east(1)));
        class_1588 far = Game.spawn(world, new class_1588(east(30).method_1031(0, 0, 30), 2, 20));
        world.tick();
        // The hostile mob comes first although it is 20 away, then the two nearest; fourth would
        // make a fourth target, so it waits, and the player is never picked.
        assertEquals(List.of(hostile, nearest, near), coil.getCurrentTargets());
        // Each hit takes 5 health, so 20 becomes 15.
        assertEquals(15, hostile.getHealth());
        // Both started with 5 health, so a single hit kills each of them.
        assertFalse(nearest.method_5805() || near.method_5805());
        // One sound for the discharge, not one per target.
        assertEquals(1, world.sounds.size());

        world.tick();
        // Nothing holds back the next attack: the dead drop out, and fourth fills a slot on the
        // very next tick.
        assertEquals(List.of(hostile, fourth), coil.getCurrentTargets());
        assertEquals(10, hostile.getHealth());
        assertEquals(15, fourth.getHealth());
        assertEquals(20, player.getHealth());
        // far, at about 42.4, stays out of range while fourth at 30 was in range, so the reach
        // lies between the two.
        assertEquals(20, far.getHealth());
        assertFalse(coil.isGrounded());
    }

    @Test
    void theNearestLightningRodInRangeGroundsTheCoilAndNothingIsHurt() {
        TeslaCoilBlockEntity coil = build(class_2350.field_11035);
        class_1588 hostile = Game.spawn(world, new class_1588(east(3), 2, 20));
        // A rod 45 blocks east is out of reach, so the first tick still hits: 20 becomes 15.
        world.method_8652(ORIGIN.method_10069(45, 0, 0), class_2246.field_27171.method_9564(), 3);
        world.tick();
        assertFalse(coil.isGrounded());
        assertEquals(15, hostile.getHealth());

        class_2338 rod = ORIGIN.method_10069(10, 0, 0);
        // Two rods are now in reach, at 20 and 10 east, and the nearer one must win.
        world.method_8652(ORIGIN.method_10069(20, 0, 0), class_2246.field_27171.method_9564(), 3);
        world.method_8652(rod, class_2246.field_27171.method_9564(), 3);
        world.particles.clear();
        world.tick();
        assertTrue(coil.isGrounded());
        assertEquals(rod, coil.getGroundedRodPos());
        assertTrue(coil.getCurrentTargets().isEmpty());
        assertEquals(15, hostile.getHealth());
        // Centre of the top face of the rod block at (10, 64, 0).
        class_243 rodTop = new class_243(10.5, 65, 0.5);
        assertTrue(world.particles.stream().anyMatch(particle ->
                particle.type() == class_2398.field_29644 && particle.pos().method_1022(rodTop) < 1.5));
    }

    @Test
    void idleSparksAndSoundsComeAgainOnlyAfterTheirCooldowns() {
        build(class_2350.field_11035);
        List<Integer> sparks = new ArrayList<>(), baseSparks = new ArrayList<>(), sounds = new ArrayList<>();
        // 41 ticks is the shortest run that shows the sound returning after its 40-tick gap.
        for (int tick = 1; tick <= 41; tick++) {
            world.tick();
            if (world.particles.stream().anyMatch(particle -> particle.type() == class_2398.field_29644)) {
                sparks.add(tick);
            }
            if (world.particles.stream().anyMatch(particle -> particle.type() == class_2398.field_11240)) {
                baseSparks.add(tick);
            }
            if (!world.sounds.isEmpty()) {
                sounds.add(tick);
            }
            // Clearing after every tick makes each entry reflect that tick alone.
            world.particles.clear();
            world.sounds.clear();
        }
        // field_29644 sparks fire on tick 1 and then every 10 ticks.
        assertEquals(List.of(1, 11, 21, 31, 41), sparks);
        // field_11240 sparks wait a full 20 ticks before the first one, then repeat every 20.
        assertEquals(List.of(20, 40), baseSparks);
        // A sound on tick 1, then none until tick 41, 40 ticks later.
        assertEquals(List.of(1, 41), sounds);
    }
}
