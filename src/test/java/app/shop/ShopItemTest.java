/*
 * Joins the ids of ShopItem.items in iteration order, each followed by one space, and expects
 * exactly this sequence.
 */
package app.shop;

import static org.junit.Assert.assertEquals;

import app.billing.core.model.Product;

import org.junit.Test;

public class ShopItemTest {

    @Test
    public void itemsKeepDeclarationOrder() {
        String ids = "";
        for (Product product : ShopItem.items) {
            ids += product.getId() + " ";
        }
        assertEquals("wuDi NoAd moveSped addDCb unlimitedEnergy addCb ", ids);
    }
}
