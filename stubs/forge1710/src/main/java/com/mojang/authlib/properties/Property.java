// Stand-in for the Forge 1.7.10 host class of this name: only the members the mod calls, doing plain work.
package com.mojang.authlib.properties;

public class Property {

    private final String value;
    private final String signature;

    public Property(String name, String value) {
        this(name, value, null);
    }

    public Property(String name, String value, String signature) {
        this.value = value;
        this.signature = signature;
    }

    public String getValue() {
        return value;
    }

    public String getSignature() {
        return signature;
    }

    public boolean hasSignature() {
        return signature != null;
    }
}
