/*
 * Immutable shop entry whose four values are fixed by the constructor; nothing checks them, so
 * null text or any int price is kept as given.
 */
package app.billing.core.model;

/**
 * A product sold in the shop.
 */
public class Product {
    private final String id;
    private final String name;
    private final int price;
    private final String description;

    public Product(String id, String name, int price, String description) {
        this.id = id;
        this.name = name;
        this.price = price;
        this.description = description;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPrice() {
        return price;
    }

    public String getDescription() {
        return description;
    }
}
