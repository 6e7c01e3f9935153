package de.talnolor.data;

/**
 * One selectable product group: its name, the name of its icon and the product bits it stands for.
 */
public class ProductFilterOption {
    public final String name;
    public final String icon;
    public boolean selected;
    private final int productBits;

    public ProductFilterOption(String name, String icon, int productBits, boolean selected) {
        this.name = name;
        this.icon = icon;
        this.productBits = productBits;
        this.selected = selected;
    }

    public int getProductBits() {
        return productBits;
    }
}
