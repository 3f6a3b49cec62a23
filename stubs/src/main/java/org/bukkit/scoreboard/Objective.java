// Stand-in for the Bukkit API (no registry here serves it), written from the plug-in's calls.
package org.bukkit.scoreboard;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Objective {

    private final String displayName;
    private final Map<String, Score> scores = new LinkedHashMap<>();
    private DisplaySlot displaySlot;
    private RenderType renderType = RenderType.INTEGER;

    public Objective(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public DisplaySlot getDisplaySlot() {
        return displaySlot;
    }

    public void setDisplaySlot(DisplaySlot slot) {
        displaySlot = slot;
    }

    public void setRenderType(RenderType renderType) {
        this.renderType = renderType;
    }

    public Score getScore(String entry) {
        return scores.computeIfAbsent(entry, Score::new);
    }

    /** Stand-in only: the rows as a sidebar shows them, highest score first. */
    public List<Score> getRows() {
        return scores.values().stream().sorted(Comparator.comparingInt(Score::getScore).reversed()).toList();
    }
}
