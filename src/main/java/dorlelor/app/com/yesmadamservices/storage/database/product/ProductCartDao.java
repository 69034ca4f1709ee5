/*
 * Declares abstract storage operations for cart products: insert one or many, update, delete one
 * or all, list all, and look up one.
 */
package dorlelor.app.com.yesmadamservices.storage.database.product;

import java.util.List;

/**
 * Stores list of products added by user on to cart
 * */
public abstract class ProductCartDao {

    public abstract void insert (CartProduct product);

    public abstract void delete(CartProduct product);

    public abstract void update(CartProduct product);

    public abstract List<CartProduct> retrieveAll();

    /**
     * The lookup key is a String, not the int column id on CartProduct.
     */
    public abstract CartProduct retrieve(String id);

    public abstract void deleteAll();

    public abstract void insert (List<CartProduct> products);
}
