// Stand-in for Fabric Loader and the game: loads the mod from fabric.mod.json and plays one fishing session.
package launcher;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1536;
import net.minecraft.class_1657;
import net.minecraft.class_1787;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_636;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_9779;

import norbelia.autofisher.client.mixin.FishingBobberEntityAccessor;

public final class Launcher {

    /** What Mixin makes of the bobber in the game: it implements the mod's accessor. */
    public static final class MixedBobber extends class_1536 implements FishingBobberEntityAccessor {
        @Override
        public boolean isCaughtFish() {
            return field_23232;
        }
    }

    private static final Map<String, class_1792> ITEMS = new HashMap<>();
    private static final Map<String, Integer> NUTRITION = Map.of("minecraft:bread", 5, "minecraft:cooked_beef", 8);
    /** Ticks a caught item takes to fly to the player. */
    private static final int CATCH_FLIGHT_TICKS = 3;

    public final class_310 client = new class_310();
    public ConfigScreenFactory<?> modMenu;
    /** The last frame's HUD text. */
    public List<class_332.Text> hud = List.of();
    /** The game's fishing: ticks to land, ticks in the water before a bite, and how long a bite lasts. */
    public int landAfter = 5;
    /**
     * The game draws the wait for a bite at random; here the waits are fixed counts, so bites come
     * on predictable ticks.
     */
    public int biteAfter = 100;
    public int biteLasts = 20;
    /**
     * Every catch is this one item, unlike the game, which rolls fish, junk or treasure from its
     * loot tables.
     */
    public String catchId = "minecraft:cod";
    public int catches;
    public int ticks;

    private class_1536 bobber;
    private int bobberAge;
    private int catchIn;

    /** Points the config folder, then creates and calls each entrypoint that fabric.mod.json names. */
    public static Launcher boot(Path configDir) throws Exception {
        FabricLoader.Loader.configDir = configDir;
        ClientTickEvents.END_CLIENT_TICK.listeners.clear();
        HudRenderCallback.EVENT.listeners.clear();
        KeyBindingHelper.BINDINGS.clear();
        class_1536.factory = MixedBobber::new;

        Launcher game = new Launcher();
        JsonObject entrypoints;
        try (Reader in = new InputStreamReader(Launcher.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            entrypoints = JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("entrypoints");
        }
        for (Object main : create(entrypoints, "main")) ((ModInitializer) main).onInitialize();
        for (Object client : create(entrypoints, "client")) ((ClientModInitializer) client).onInitializeClient();
        for (Object menu : create(entrypoints, "modmenu")) game.modMenu = ((ModMenuApi) menu).getModConfigScreenFactory();
        return game;
    }

    private static List<Object> create(JsonObject entrypoints, String kind) throws Exception {
        JsonArray names = entrypoints.has(kind) ? entrypoints.getAsJsonArray(kind) : new JsonArray();
        List<Object> made = new ArrayList<>();
        for (JsonElement name : names) made.add(Class.forName(name.getAsString()).getDeclaredConstructor().newInstance());
        return made;
    }

    public static class_1799 stack(String id, int count) {
        class_1792 item = ITEMS.computeIfAbsent(id, i -> i.equals("minecraft:fishing_rod")
                ? new class_1787() : new class_1792(i, 0, NUTRITION.getOrDefault(i, 0)));
        return new class_1799(item, count);
    }

    /** The player on the bank of a 5x5 pond of still water, two deep with air above, a rod in hotbar slot 0. */
    public void join() {
        class_638 world = new class_638();
        for (int x = 2; x <= 6; x++)
            for (int z = -2; z <= 2; z++)
                for (int y = 62; y <= 63; y++)
                    world.blocks.put(new class_2338(x, y, z), new class_2680(class_2246.field_10382, true));
        class_746 player = new class_746();
        player.x = 0.5;
        player.y = 64;
        player.z = 0.5;
        player.method_31548().slots[0] = stack("minecraft:fishing_rod", 1);
        client.field_1687 = world;
        client.field_1724 = player;
        client.field_1761 = new class_636();
    }

    /** The newest chat or action-bar message, "" before any. */
    public String lastMessage() {
        List<class_1657.Message> all = client.field_1724.messages;
        return all.isEmpty() ? "" : all.get(all.size() - 1).text();
    }

    public void press(String translationKey) {
        for (class_304 key : KeyBindingHelper.BINDINGS) {
            if (key.translationKey.equals(translationKey)) key.press();
        }
    }

    /** One client tick: the game's part, the end-of-tick listeners, then a HUD frame. */
    public void tick() {
        ticks++;
        gameTick();
        for (ClientTickEvents.EndTick listener : ClientTickEvents.END_CLIENT_TICK.listeners) listener.onEndTick(client);
        // One HUD frame is drawn per tick here, while the game renders frames at its own rate,
        // apart from ticks.
        class_332 frame = new class_332();
        for (HudRenderCallback callback : HudRenderCallback.EVENT.listeners) callback.onHudRender(frame, new class_9779() {});
        hud = frame.drawn;
    }

    public void tick(int n) {
        for (int i = 0; i < n; i++) tick();
    }

    /** Ticks until the condition holds, at most n ticks; returns whether it held. */
    public boolean tickUntil(int n, BooleanSupplier condition) {
        for (int i = 0; i < n && !condition.getAsBoolean(); i++) tick();
        return condition.getAsBoolean();
    }

    private void gameTick() {
        class_1657 player = client.field_1724;
        if (player == null) return;
        if (catchIn > 0 && --catchIn == 0) {
            // After a fixed flight the catch goes straight into the inventory, with no item entity
            // in the world as the game would spawn.
            player.method_31548().add(stack(catchId, 1));
            catches++;
        }
        if (bobber != null && bobber.removed) {
            if (bobber.field_23232) catchIn = CATCH_FLIGHT_TICKS;
            bobber = null;
        }
        if (bobber == null && player.field_7513 != null) {
            bobber = player.field_7513;
            bobberAge = 0;
        }
        if (bobber != null && ++bobberAge >= landAfter) {
            if (bobberAge == landAfter) {
                bobber.x = 4.5;
                bobber.y = 63.9;
                bobber.z = 0.5;
                bobber.touchingWater = true;
            }
            // A fish bites a while after the bobber lands, and gets away again if not reeled.
            bobber.field_23232 = (bobberAge - landAfter) % (biteAfter + biteLasts) >= biteAfter;
        }
        if (player.itemUseTicks > 0) {
            if (!client.field_1690.field_1904.method_1434()) {
                player.itemUseTicks = 0;
            } else if (--player.itemUseTicks == 0) {
                class_1799 food = player.method_6047();
                // Eating adds only the hunger value, capped at 20; in the game, food also restores
                // saturation, which this stub leaves out.
                player.method_7344().foodLevel = Math.min(20, player.method_7344().foodLevel + food.item.nutrition);
                food.count--;
            }
        }
    }

    public static void main(String[] args) throws Exception {
        Launcher game = boot(Path.of("run", "config"));
        game.join();
        List<class_1657.Message> messages = game.client.field_1724.messages;
        game.press("key.auto-fisher.toggle");
        int printed = 0;
        while (game.catches < 3 && game.ticks < 20 * 60 * 10) {
            game.tick();
            printed = print(game, messages, printed);
        }
        for (class_332.Text line : game.hud) System.out.println("[HUD] " + line.text());
        game.press("key.auto-fisher.stop");
        game.tick();
        print(game, messages, printed);
    }

    private static int print(Launcher game, List<class_1657.Message> messages, int from) {
        for (class_1657.Message m : messages.subList(from, messages.size())) {
            System.out.println("[tick " + game.ticks + "] [" + (m.overlay() ? "Action bar" : "Chat") + "] " + m.text());
        }
        return messages.size();
    }
}
