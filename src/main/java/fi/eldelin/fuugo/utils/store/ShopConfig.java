package fi.eldelin.fuugo.utils.store;

import java.util.Vector;

/**
 * What the shop sells: the billing public key of the application and its products (ProductData).
 */
public class ShopConfig {

	private final String publicKey;
	private final Vector productData;

	public ShopConfig(String publicKey, Vector productData) {
		this.publicKey = publicKey;
		this.productData = productData;
	}

	public final String getPublicKey() {
		return publicKey;
	}

	public final Vector getProductData() {
		return productData;
	}
}
