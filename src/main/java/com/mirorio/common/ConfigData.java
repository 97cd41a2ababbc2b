/*
 * A fixed lookup from product key to product secret, filled once when the class loads and only
 * read afterwards.
 */
package com.mirorio.common;

import java.util.HashMap;
import java.util.Map;

/**
 * 产品配置：每个产品 ProductKey 对应的 ProductSecret
 */
public final class ConfigData {

    private static final Map<String, String> PRODUCT_SECRETS = new HashMap<>();

    static {
        PRODUCT_SECRETS.put("YOUR_FREEZER_PRODUCT_KEY", "YOUR_FREEZER_PRODUCT_SECRET");
        PRODUCT_SECRETS.put("YOUR_FREEZER_FT_PRODUCT_KEY", "YOUR_FREEZER_FT_PRODUCT_SECRET");
        PRODUCT_SECRETS.put("YOUR_PET_HOUSE_PRODUCT_KEY", "YOUR_PET_HOUSE_PRODUCT_SECRET");
    }

    /**
     * @param productKey 产品 ProductKey
     * @return 对应的 ProductSecret，未知产品返回null
     */
    public static String getPsByPk(String productKey) {
        // An unknown key, including null, gives null, since no entry has a null key.
        return PRODUCT_SECRETS.get(productKey);
    }
}
