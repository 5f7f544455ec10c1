package com.dormevo.pos.bean;

/**
 * A modifier of an order item, such as "no onions".
 */
public class OrderModifier {
    private String modifierName;

    public String getModifierName() {
        return modifierName;
    }
}
