// Stand-in for the Bukkit 1.17 API: only the members TheHunt, bStats and stubs/ call.
package org.bukkit;

public enum Sound {
    BLOCK_NOTE_BLOCK_CHIME, ENTITY_ENDER_DRAGON_GROWL
}
