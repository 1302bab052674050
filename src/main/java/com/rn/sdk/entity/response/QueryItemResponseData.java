/*
 * Builds a product list from the "product" value of the data object, which is parsed as a JSON
 * object keyed by product id. Each entry's name, price, summary and gold become one Product, with
 * the key as its id.
 */
package com.rn.sdk.entity.response;

import com.rn.sdk.entity.Product;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class QueryItemResponseData extends ResponseData {

    private List<Product> products;

    public QueryItemResponseData(String response) {
        super(response);
    }

    @Override
    protected void parseData(JSONObject dataJSON) {
        products = new ArrayList<Product>();
        // Without a default, optString returns an empty string when the key is absent, and a
        // nested object comes back as its JSON text, so both shapes can be reparsed below.
        String productListStr = dataJSON.optString("product");

        try {
            // An empty or malformed string throws here; the catch leaves the list empty.
            JSONObject productListJSON = new JSONObject(productListStr);

            Iterator<String> productIdJSONIterator = productListJSON.keys();


            while (productIdJSONIterator.hasNext()) {
                String productId = productIdJSONIterator.next();
                // A value that is not an object gives null here, the next line then throws, and
                // the catch keeps the products added before it.
                JSONObject productJSON = productListJSON.optJSONObject(productId);

                String productName = productJSON.optString("product_name", "");
                String productPrice = productJSON.optString("price", "");
                String productSummary = productJSON.optString("summary", "");
                String productGold = productJSON.optString("gold", "");

                products.add(new Product(productId, productName, productSummary, productPrice, productGold));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null if the reply had no success code or no data object, because the list is only
     * created in parseData.
     */
    public List<Product> getProductList() {
        return products;
    }
}
