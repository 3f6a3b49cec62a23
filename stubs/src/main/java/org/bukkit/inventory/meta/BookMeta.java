// Stand-in for the Bukkit API (no registry here serves it), written from the plug-in's calls.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

public class BookMeta extends ItemMeta {

    private String title;
    private String author;
    private List<String> pages = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    /**
     * Always true here; Bukkit returns false when the title is too long.
     */
    public boolean setTitle(String title) {
        this.title = title;
        return true;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public List<String> getPages() {
        return List.copyOf(pages);
    }

    public void addPage(String... pages) {
        this.pages.addAll(List.of(pages));
    }

    @Override
    public BookMeta clone() {
        BookMeta copy = (BookMeta) super.clone();
        copy.pages = new ArrayList<>(pages);
        return copy;
    }
}
