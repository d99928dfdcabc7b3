package com.lanroria.domain;

import java.util.ArrayList;
import java.util.List;

import me.evdanor.android.inject.widget.InjectExpandableListAdapter;

/**
 * 产品分组（本届/往届参展产品），由界面按产品列表拼出，不从网络解析。
 */
public class ProductGroup implements InjectExpandableListAdapter.Group<Product> {
    /**
     * Not read by Gson. Every field is set by the screen through setters and stays null until
     * then.
     */
    private String name;
    private List<Product> products;
    /**
     * Ids of the products in list order, handed to ProductActivity as a string array list.
     */
    private ArrayList<String> productIds;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The group's children in the expandable list.
     */
    @Override
    public List<Product> getChildList() {
        // Returns the list passed to setProducts, or null before that call.
        return products;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }

    public ArrayList<String> getProductIds() {
        return productIds;
    }

    public void setProductIds(ArrayList<String> productIds) {
        this.productIds = productIds;
    }
}
