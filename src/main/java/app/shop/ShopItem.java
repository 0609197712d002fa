/*
 * Declares six Product constants and exposes them in the public items array in declaration order.
 * Each is built from a short key string, a Chinese label, the number 1 and an English label.
 */
package app.shop;

import app.billing.core.model.Product;

public class ShopItem {
    private static final Product buyMoneyItem = new Product("wuDi", "买木剑领大量资金", 1, "buy sword get money");
    private static final Product highAtkSwordItem = new Product("NoAd", "木剑物攻超高", 1, "sword high atk");
    private static final Product highAtk2SwordItem = new Product("moveSped", "木剑魔攻超高", 1, "sword high atk2");
    private static final Product highCritSwordItem = new Product("addDCb", "木剑满暴击", 1, "sword high crit");
    private static final Product highDefArmorItem = new Product("unlimitedEnergy", "皮甲物防超高", 1, "leather armor high def");
    private static final Product highDefArmor2Item = new Product("addCb", "皮甲魔防超高", 1, "leather armor high def2");

    public static final Product[] items = new Product[]{
            buyMoneyItem,
            highAtkSwordItem,
            highAtk2SwordItem,
            highCritSwordItem,
            highDefArmorItem,
            highDefArmor2Item
    };

}
