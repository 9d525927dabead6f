package com.lordefen.tx.gift;

/**
 * One gift of the reward panel: its name and icon resource (0 when it has none).
 */
public class Model {

    private String name;
    private int iconRes;

    public Model(String name, int iconRes) {
        this.name = name;
        this.iconRes = iconRes;
    }

    public String getName() {
        return name;
    }

    public int getIconRes() {
        return iconRes;
    }
}
