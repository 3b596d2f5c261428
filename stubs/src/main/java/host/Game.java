// Plays the game's part, as Minecraft with Fabric Loader would: loads the mod from its
// fabric.mod.json, then lets a player build the coil in a server world and use it.
package host;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import zenvafen.LethalTeslaCoil;
import zenvafen.block.ModelPartBlock;
import zenvafen.block.TeslaCoilBlockEntity;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.ColorProviderRegistry;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_1309;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_1747;
import net.minecraft.class_1750;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_7706;

public final class Game {
    public static void main(String[] args) throws Exception {
        class_2350 facing = args.length == 0 ? class_2350.field_11043 : Arrays.stream(class_2350.values())
                .filter(direction -> direction.toString().equals(args[0])).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("Facing is north, east, south or west, not " + args[0]));
        loadMods();
        System.out.println("Item group " + class_7706.field_40198.value() + " lists " + ItemGroupEvents.list(class_7706.field_40198)
                + ", the main item stacking to " + LethalTeslaCoil.MAIN_ITEM.getMaxCount());
        class_2248 part = LethalTeslaCoil.STRUCTURE_PLACEMENTS.get(1).block();
        ColorProviderRegistry.BlockColorProvider colors = ColorProviderRegistry.BLOCK.get(part);
        System.out.printf("Tints of %s: index -1 gives %06X, index 0 gives %06X%n", part,
                colors.getColor(part.method_9564(), null, null, -1), colors.getColor(part.method_9564(), null, null, 0));

        class_3218 world = new class_3218();
        class_2338 origin = new class_2338(0, 64, 0);
        place(world, new class_1657(new class_243(0.5, 64, 0.5)), origin, facing);
        System.out.println("A player facing " + facing + " placed the coil at " + origin + "; its parts:");
        ModelPartBlock.BLOCK_TO_MAIN.keySet().stream()
                .sorted(Comparator.comparingInt(class_2338::y).thenComparingInt(class_2338::x).thenComparingInt(class_2338::z))
                .forEach(pos -> System.out.println("  " + world.method_8320(pos).block() + " at " + pos
                        + " facing " + world.method_8320(pos).method_11654(ModelPartBlock.FACING)));
        TeslaCoilBlockEntity coil = (TeslaCoilBlockEntity) world.blockEntities.get(origin);

        tick(world, 40, "40 ticks with nothing in range");

        Map<class_1309, String> names = new LinkedHashMap<>();
        names.put(spawn(world, new class_1588(new class_243(6, 64, 2), 1.95f, 20)), "hostile mob");
        names.put(spawn(world, new class_1309(new class_243(-3, 64, -4), 1.3f, 30)), "passive mob");
        names.put(spawn(world, new class_1657(new class_243(2, 64, 2))), "player");
        tick(world, 1, "1 tick with a hostile mob, a passive mob and a player in range");
        System.out.println("  targets: " + coil.getCurrentTargets().stream().map(names::get).toList());
        tick(world, 29, "29 more ticks");
        names.forEach((entity, name) -> System.out.println("  " + name + " health " + entity.getHealth()));

        class_1309 sheep = spawn(world, new class_1309(new class_243(4, 64, -2), 1.3f, 8));
        class_2338 rod = origin.method_10069(12, 0, 5);
        world.method_8652(rod, class_2246.field_27171.method_9564(), 3);
        tick(world, 30, "30 ticks with a lightning rod at " + rod + " and a new passive mob (health 8.0) in range");
        System.out.println("  grounded " + coil.isGrounded() + " at rod " + coil.getGroundedRodPos()
                + "; the new mob's health " + sheep.getHealth());

        class_2338 removed = origin.method_10069(0, 1, 0);
        System.out.println("Part at " + removed + " belongs to the main block at " + ModelPartBlock.getMainBlockPos(removed));
        world.method_8652(removed, class_2246.AIR.method_9564(), 3);
        System.out.println("After its removal, its record is " + ModelPartBlock.getMainBlockPos(removed));
    }

    /** Reads fabric.mod.json, creates each main entrypoint and calls it, then each client one. */
    public static void loadMods() throws IOException, ReflectiveOperationException {
        JsonObject entrypoints;
        try (Reader reader = new InputStreamReader(Game.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            entrypoints = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
        }
        // Each entry must be a plain class-name string, and both the main and the client lists
        // must be present, or the loop throws; Fabric Loader also accepts object entries and
        // Class::member references and treats an absent list as empty.
        for (JsonElement name : entrypoints.getAsJsonArray("main")) {
            ((ModInitializer) create(name)).onInitialize();
        }
        // Client entrypoints always run here, whereas Fabric Loader runs them only on the physical
        // client, after the main ones.
        for (JsonElement name : entrypoints.getAsJsonArray("client")) {
            ((ClientModInitializer) create(name)).onInitializeClient();
        }
    }

    private static Object create(JsonElement className) throws ReflectiveOperationException {
        return Class.forName(className.getAsString()).getDeclaredConstructor().newInstance();
    }

    /** The player places the mod's main item at pos, facing the given way. */
    public static void place(class_3218 world, class_1657 player, class_2338 pos, class_2350 facing) {
        // The target spot is passed straight in, whereas Minecraft's ItemPlacementContext takes it
        // from the block that was hit and the side clicked.
        class_1747 item = (class_1747) LethalTeslaCoil.MAIN_ITEM;
        item.place(new class_1750(world, player, new class_1799(item), pos, facing));
    }

    public static <T extends class_1309> T spawn(class_3218 world, T entity) {
        world.entities.add(entity);
        return entity;
    }

    private static void tick(class_3218 world, int ticks, String what) {
        for (int i = 0; i < ticks; i++) {
            world.tick();
        }
        Map<String, Integer> particles = new TreeMap<>();
        world.particles.forEach(particle -> particles.merge(particle.type().name(), particle.count(), Integer::sum));
        System.out.println(what + ":\n  particles " + particles);
        world.sounds.forEach(sound -> System.out.println("  sound " + sound.id() + " at " + sound.pos()
                + ", volume " + sound.volume() + ", pitch " + sound.pitch()));
        world.particles.clear();
        world.sounds.clear();
    }
}
