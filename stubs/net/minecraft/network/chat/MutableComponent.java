// Stand-in for Minecraft's MutableComponent: a literal text or a key looked up in the language files.
package net.minecraft.network.chat;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.neoforged.fml.ModList;

public final class MutableComponent implements Component {
    private static Map<String, String> language;

    @Nullable
    private final String text;
    @Nullable
    private final String key;
    private Style style = Style.EMPTY;

    MutableComponent(@Nullable String text, @Nullable String key) {
        this.text = text;
        this.key = key;
    }

    public MutableComponent withStyle(ChatFormatting format) {
        // Replaces the whole style; the game merges the format into the existing style.
        style = new Style(format);
        return this;
    }

    @Override
    public Style getStyle() { return style; }

    /** The text, a translated key showing its English line, or the key itself when no file has it. */
    @Override
    public String getString() { return text != null ? text : language().getOrDefault(key, key); }

    /**
     * The game looks lines up in the chosen language; this reads every loaded mod's en_us.json
     * once, on first use, and keeps it.
     */
    private static synchronized Map<String, String> language() {
        if (language == null) {
            language = new HashMap<>();
            try {
                for (String mod : ModList.get().ids()) {
                    URL url = MutableComponent.class.getClassLoader().getResource("assets/" + mod + "/lang/en_us.json");
                    if (url == null) continue;
                    try (var reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                        JsonObject lines = JsonParser.parseReader(reader).getAsJsonObject();
                        lines.keySet().forEach(k -> language.put(k, lines.get(k).getAsString()));
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return language;
    }
}
