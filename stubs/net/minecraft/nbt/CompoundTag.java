// Stand-in of Minecraft 1.21.1 for the pravoporydok host: only what the mod and the host call.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** Values are immutable (UUID, String, Long, Integer), so a copy of the map is a deep copy. */
public class CompoundTag {
    private final Map<String, Object> tags = new HashMap<>();

    public boolean contains(String key) { return tags.containsKey(key); }
    public void putUUID(String key, UUID value) { tags.put(key, value); }
    public UUID getUUID(String key) { return (UUID) tags.get(key); }
    public void putString(String key, String value) { tags.put(key, value); }
    public String getString(String key) { return (String) tags.getOrDefault(key, ""); }
    public void putLong(String key, long value) { tags.put(key, value); }
    public long getLong(String key) { return (Long) tags.getOrDefault(key, 0L); }
    public void putInt(String key, int value) { tags.put(key, value); }
    public int getInt(String key) { return (Integer) tags.getOrDefault(key, 0); }

    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        copy.tags.putAll(tags);
        return copy;
    }
}
