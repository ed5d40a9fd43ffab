/*
 * Lays out recharge products three to a list row, each cell showing a product's name and its price
 * in yuan. The row count is fixed when the adapter is built and is at least two. getView first
 * clears all three cells with initSelf and then fills the ones the product list reaches, so a
 * reused row keeps no earlier name, price or click listener. Tapping a filled cell sends the
 * product stored in its tag to the IRechargePhone callback.
 */
package com.quameza.android.jxt.moneycenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.http.sdk.bean.moneycenter.CategoryProduct;
import com.quameza.android.jxt.common.util.MoneyUtil;
import com.quameza.android.jxt.teacher.R;

import java.util.List;

import log.LogUtil;

/**
 * 话费充值金额adapter，每行三个商品
 */   
public class RechargePhoneAdapter extends BaseAdapter {

    /**
     * 充值商品列表的数据
     */
    private List<CategoryProduct> categoryProducts;
    private Context context;
    /**
     * Number of list rows, computed once in the constructor. Later changes to the list's size do
     * not change it.
     */
    private int row;
    private int defaultRow=2;
    
    private IRechargePhone rechargePhone;

    /**
     * One listener is shared by every cell, and it finds the product through the tapped cell's
     * tag.
     */
    BookClickListener bookClickListner = new BookClickListener();

    public RechargePhoneAdapter(Context context,List<CategoryProduct> categoryProducts,IRechargePhone rechargePhone) {
    	this.context = context;
        this.categoryProducts = categoryProducts;
        this.rechargePhone=rechargePhone;
        // (n + 2) / 3 is n / 3 rounded up: 7 products give 3 rows, and 2 give 1, which the next
        // line raises to 2. The list must be non-null here.
        this.row = (categoryProducts.size() + 2) / 3;
        //默认至少2行
        row=Math.max(row, defaultRow);
        LogUtil.d("recharge","row:="+row);
    }

    public int getCount() {
        return row;
    }

    public Object getItem(int position) {
        
        // A row holds up to three products, so no single item matches a position.
        return null;
    }
    
    public long getItemId(int position) {

        return position;
    }
    
    public View getView(int position, View convertView, ViewGroup parent) {

        View layout;
        if (convertView == null) {
        	layout = LayoutInflater.from(context).inflate(R.layout.recharge_phone_item, null);
        } else {
        	layout = convertView;
        }
        // All three cells are blanked first, because a reused row may come from a position that
        // had more products.
        initSelf(layout);
        // This is the first product of the row. Position 2 starts at index 6, so with 7 products
        // only the first cell is filled and the other two stay blank.
        int index = position * 3;
        
        if(index<categoryProducts.size()){
        	LinearLayout view= (LinearLayout) layout.findViewById(R.id.phone_recharge_view1);
        	TextView textName= (TextView) layout.findViewById(R.id.phone_recharge_name1);
        	TextView textAmount= (TextView) layout.findViewById(R.id.phone_recharge_amount1);
        	CategoryProduct categoryProduct = categoryProducts.get(index);
        	textName.setText(categoryProduct.getProductName());
        	textAmount.setText(MoneyUtil.fromFenToYuan(String.valueOf(categoryProduct.getPrice1())));
        	view.setTag(categoryProduct);
        	view.setOnClickListener(bookClickListner);
        	// Pressed state follows the product's selected flag.
        	view.setPressed(categoryProduct.isSelected());
        	// Each filled cell advances index, so the next check looks at the following product.
        	index++;
        }
        
        if(index<categoryProducts.size()){
        	LinearLayout view= (LinearLayout) layout.findViewById(R.id.phone_recharge_view2);
        	TextView textName= (TextView) layout.findViewById(R.id.phone_recharge_name2);
        	TextView textAmount= (TextView) layout.findViewById(R.id.phone_recharge_amount2);
        	CategoryProduct categoryProduct = categoryProducts.get(index);
        	textName.setText(categoryProduct.getProductName());
        	textAmount.setText(MoneyUtil.fromFenToYuan(String.valueOf(categoryProduct.getPrice1())));
        	view.setTag(categoryProduct);
        	view.setOnClickListener(bookClickListner);
        	view.setPressed(categoryProduct.isSelected());
        	index++;
	    }
        
        if(index<categoryProducts.size()){
        	LinearLayout view= (LinearLayout) layout.findViewById(R.id.phone_recharge_view3);
        	TextView textName= (TextView) layout.findViewById(R.id.phone_recharge_name3);
        	TextView textAmount= (TextView) layout.findViewById(R.id.phone_recharge_amount3);
        	CategoryProduct categoryProduct = categoryProducts.get(index);
        	textName.setText(categoryProduct.getProductName());
        	textAmount.setText(MoneyUtil.fromFenToYuan(String.valueOf(categoryProduct.getPrice1())));
        	view.setTag(categoryProduct);
        	view.setOnClickListener(bookClickListner);
        	view.setPressed(categoryProduct.isSelected());
        	index++;
		}
        
        return layout;
    }
    
    class BookClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {

			// The tag was set to the product when the cell was filled. Cleared cells have no
			// listener, so empty cells never reach this code.
			CategoryProduct product= (CategoryProduct) v.getTag();
			
			rechargePhone.clickRechargeAmount(product);
		}
    }
    
    /**
     * Clears the text and click listener of all three cells; tags and pressed state are left
     * unchanged.
     */
    public void initSelf(View layout) {

        LinearLayout view= (LinearLayout) layout.findViewById(R.id.phone_recharge_view1);
    	TextView textName= (TextView) layout.findViewById(R.id.phone_recharge_name1);
    	TextView textAmount= (TextView) layout.findViewById(R.id.phone_recharge_amount1);
    	textName.setText("");
    	textAmount.setText("");
    	view.setOnClickListener(null);
    	
    	LinearLayout view1= (LinearLayout) layout.findViewById(R.id.phone_recharge_view2);
    	TextView textName1= (TextView) layout.findViewById(R.id.phone_recharge_name2);
    	TextView textAmount1= (TextView) layout.findViewById(R.id.phone_recharge_amount2);
    	textName1.setText("");
    	textAmount1.setText("");
    	view1.setOnClickListener(null);
    	
    	LinearLayout view2= (LinearLayout) layout.findViewById(R.id.phone_recharge_view3);
    	TextView textName2= (TextView) layout.findViewById(R.id.phone_recharge_name3);
    	TextView textAmount2= (TextView) layout.findViewById(R.id.phone_recharge_amount3);
    	textName2.setText("");
    	textAmount2.setText("");
    	view2.setOnClickListener(null);

    }
    
    /**
     * Receives the product from the tapped cell.
     */
    public interface IRechargePhone{
    	public void clickRechargeAmount(CategoryProduct product);
    }

}
