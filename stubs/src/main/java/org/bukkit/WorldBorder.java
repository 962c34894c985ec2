// Stand-in for the Bukkit 1.17 API: only the members TheHunt, bStats and stubs/ call.
package org.bukkit;

public interface WorldBorder {
    double getSize();

    void setSize(double newSize);

    void setCenter(double x, double z);
}
