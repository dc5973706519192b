/*
 * Plain holder for a purchasable package: four strings fixed at construction and a list of product
 * quantities that callers fill after building it.
 */
package com.velvovan.data;

import java.util.ArrayList;

/**
 * A package as the engine knows it: its name, texts, price and the products it grants.
 */
public class ProductPackageCustom {
	private String packageName;
	private String name;
	private String desc;
	private String price;
	/**
	 * getPackageBundles returns this list as is, so callers add bundles straight into it;
	 * PurchaseIap adds one coin bundle this way.
	 */
	private ArrayList<PackageBundleCustom> packageBundles = new ArrayList<PackageBundleCustom>();

	/**
	 * price is text and may be empty, as PurchaseIap passes it.
	 */
	public ProductPackageCustom(String packageName, String name, String desc, String price) {
		this.packageName = packageName;
		this.name = name;
		this.desc = desc;
		this.price = price;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getName() {
		return name;
	}

	public String getDesc() {
		return desc;
	}

	public String getPrice() {
		return price;
	}

	public ArrayList<PackageBundleCustom> getPackageBundles() {
		return packageBundles;
	}

	/**
	 * A quantity of one product.
	 */
	public static class PackageBundleCustom {
		private String productId;
		private int qty;

		public PackageBundleCustom(String productId, int qty) {
			this.productId = productId;
			this.qty = qty;
		}

		public String getProductId() {
			return productId;
		}

		public int getQty() {
			return qty;
		}
	}
}
