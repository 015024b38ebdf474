/*
 * Stores one bank's rates and a favorite flag. save passes the object to the shared
 * GlobalVariables.dbConnect, and the star methods turn the flag into Android's built-in star
 * drawables or flip it.
 */
package com.soldelia.exchangecr;

/**
 * One bank's dollar rates and whether the user starred it ("Y" or "N").
 */
public class Exchange {
	private String name;
	private float sell;
	private float buy;
	private String favorite;
	
	public Exchange(String name, float sell, float buy, String favorite) {
		this.name = name;
		this.sell = sell;
		this.buy = buy;
		this.favorite = favorite;
	}
	
	public String getName() {
		return name;
	}
	
	public float getSell() {
		return sell;
	}
	
	public float getBuy() {
		return buy;
	}
	
	public String getFavorite() {
		return favorite;
	}
	
	public void setFavorite(String favorite) {
		this.favorite = favorite;
	}
	
	public void save(boolean presentInWebOnly) {
		GlobalVariables.dbConnect.save_exchange(this, presentInWebOnly);
	}
	
	public int get_favorite_image() {
		// Any value other than "Y" shows the empty star, and a null flag throws.
		return favorite.equals("Y") ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off;
	}
	
	public int negate_favorite_status() {
		// Anything other than "Y" becomes "Y", so after a flip the flag is always "Y" or "N".
		favorite = favorite.equals("Y") ? "N" : "Y";
		
		return get_favorite_image();
	}
}
