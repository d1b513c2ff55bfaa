/*
 * Holds a store cart parsed from JSON: its products, money totals, shipping method and cost, and
 * shipping contact. readCart clears the product list, copies the optional amounts and shipping
 * details, then passes the cart array to readProducts, which has each Product parse itself. Amount
 * fields are boxed Doubles that stay null until a read supplies them.
 */
package com.fentavel.givi.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransCart implements Serializable {
	
	private ArrayList<Product> products = new ArrayList<>();
	private Double total;
	private Double originalAmount;
	private Double pretax;
	private Double taxTotal;
	private String shippingMethod;
	private Double shippingCost;
	private Contact shippingInfo;
	
	public ArrayList<Product> getProducts() {
		return products;
	}
	
	public void setProducts(ArrayList<Product> products) {
		this.products = products;
	}
	
	public Double getTotal() {
		return total;
	}
	
	public void setTotal(Double total) {
		this.total = total;
	}
	
	public Double getOriginalAmount() {
		return originalAmount;
	}
	
	public void setOriginalAmount(Double originalAmount) {
		this.originalAmount = originalAmount;
	}
	
	public Double getPretax() {
		return pretax;
	}
	
	public void setPretax(Double pretax) {
		this.pretax = pretax;
	}
	
	public Double getTaxTotal() {
		return taxTotal;
	}
	
	public void setTaxTotal(Double taxTotal) {
		this.taxTotal = taxTotal;
	}
	
	public String getShippingMethod() {
		return shippingMethod;
	}
	
	public void setShippingMethod(String shippingMethod) {
		this.shippingMethod = shippingMethod;
	}
	
	public Double getShippingCost() {
		return shippingCost;
	}
	
	public void setShippingCost(Double shippingCost) {
		this.shippingCost = shippingCost;
	}
	
	public Contact getShippingInfo() {
		return shippingInfo;
	}
	
	public void setShippingInfo(Contact shippingInfo) {
		this.shippingInfo = shippingInfo;
	}
	
	/**
	 * Returns false on a JSONException; absent keys leave earlier values in place, except
	 * products, which are cleared on every call.
	 */
	public boolean readCart(JSONObject jsonObject) {
		try {
			products.clear();
			
			if (jsonObject.has("total")) setTotal(jsonObject.getDouble("total"));
			if (jsonObject.has("originalAmount")) setOriginalAmount(jsonObject.getDouble("originalAmount"));
			if (jsonObject.has("pretax")) setPretax(jsonObject.getDouble("pretax"));
			if (jsonObject.has("taxTotal")) setTaxTotal(jsonObject.getDouble("taxTotal"));
			
			// A shipping object must hold both method and cost, since get throws JSONException on
			// a missing key and readCart then returns false.
			if (jsonObject.has("shipping") && jsonObject.get("shipping") instanceof JSONObject) {
				JSONObject shippingObject = jsonObject.getJSONObject("shipping");
				if (shippingObject.get("method") instanceof String)
					setShippingMethod(shippingObject.getString("method"));
				// The cost counts only when sent as a string, which getDouble parses; a numeric
				// cost leaves shippingCost unchanged.
				if (shippingObject.get("cost") instanceof String)
					setShippingCost(shippingObject.getDouble("cost"));
			}
			
			if (jsonObject.has("shippingInfo") && jsonObject.get("shippingInfo") instanceof JSONObject) {
				JSONObject shippingObject = jsonObject.getJSONObject("shippingInfo");
				// Shipping info is read only when "id" is held as a Long or Integer object.
				if (shippingObject.has("id") && shippingObject.get("id") != null &&
						(shippingObject.get("id") instanceof Long || shippingObject.get("id") instanceof Integer)) {
					Contact contact = new Contact();
					// The contact is stored only when readContact succeeds.
					if (contact.readContact(shippingObject)) setShippingInfo(contact);
				}
			}
			
			if (jsonObject.has("cart") && jsonObject.get("cart") instanceof JSONArray) {
				JSONArray productArray = jsonObject.getJSONArray("cart");
				readProducts(productArray);
			}
			
			return true;
			
		} catch (JSONException e) {
			return false;
		}
	}
	
	/**
	 * Any failure ends the loop silently; products added before it stay, and products whose
	 * readProduct returns false are skipped.
	 */
	private void readProducts(JSONArray productArray) {
		
		try {
			
			for (int i = 0; i < productArray.length(); i++) {
				JSONObject productObject = productArray.getJSONObject(i);
				Product product = new Product();
				if (product.readProduct(productObject)) products.add(product);
			}
			
		} catch (Throwable error) {
			// Products failed to load
		}
		
	}
	
	/**
	 * Returns a fixed label with no amount, whatever the cart holds.
	 */
	public String getCartDetailsNoAmount() {
		return "Store Purchase";
	}
}
