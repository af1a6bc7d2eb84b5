/*
 * Holds paging state for a list of BaseLog records using 1-based page numbers, and sets the page
 * text and the visibility of the first/prev/next/last buttons from it. getPageNum recomputes the
 * cached pagenum that the navigation methods read.
 */
package cn.com.nd.fishery.util;

import android.view.View;
import android.widget.TextView;

import cn.com.nd.fishery.bean.BaseLog;

import java.util.List;

public class PageInfo{
	public int recordnum = 0;
	public int pagesize = 0;
	public int pageindex = 1;
	public int pagenum=0;
	public List<? extends BaseLog> logs;
	public int getPageIndex()
	{
		return this.pageindex;
	}
	public int getPageNum()
	{
		// Rounds up: 23 records with pagesize 10 give 2 full pages plus 3 left over, so 3 pages;
		// pagesize must be nonzero.
		if(this.recordnum%this.pagesize == 0){
			this.pagenum = this.recordnum/this.pagesize;
		}
		else{
			this.pagenum = this.recordnum/this.pagesize + 1;
		}

		return this.pagenum;
	} 
	public int getNextPageIndex(){
		if(this.pageindex < this.pagenum){
			return this.pageindex +  1;
		}
		else 
			return -1;
	}
	
	/**
	 * Within the first five pages it returns 1 and leaves pageindex alone; otherwise it moves
	 * pageindex back five and returns it, so 8 becomes 3.
	 */
	public int getLastPrevPageIndex(){
		if(this.pageindex>=1&&this.pageindex<=5){
			return 1;
		}
		else{
			return this.pageindex=this.pageindex-5;
		}
	}
	
	public int getLastNextPageIndex(){
		// Within the last five pages it returns pagenum and leaves pageindex alone; otherwise it
		// advances pageindex by five, so pagenum 12 and index 3 give 8.
		if(this.pageindex>this.pagenum-5&&this.pageindex<=this.pagenum){
			return this.pagenum;
		}
		else
		{
			return this.pageindex=this.pageindex+5;
		}
	}
	public int getPrevPageIndex(){
		
		if(this.pageindex > 1){
			return this.pageindex -  1;
		}
		else 
			return -1;
	}
	
	public void setPageTxt(TextView textView){
		this.getPageNum();
		// A page count of zero is shown as 1, so an empty list reads 1/1.
		textView.setText(this.pageindex+"/"+(this.pagenum > 0 ? this.pagenum : 1));
	}
	
	public void setPageButton(final View firstPage, final View prePage,final View nextPage,final View lastPage){
		this.getPageNum();
		firstPage.setVisibility(View.INVISIBLE);
		prePage.setVisibility(View.INVISIBLE);
		nextPage.setVisibility(View.INVISIBLE);
		lastPage.setVisibility(View.INVISIBLE);
		
		if(this.pageindex<=1||this.pagenum<=1){
		}
		else{
			firstPage.setVisibility(View.VISIBLE);
			prePage.setVisibility(View.VISIBLE);
		}
		if(this.pagenum<=1||this.pageindex>=this.pagenum){
		}
		else{
			nextPage.setVisibility(View.VISIBLE);
			lastPage.setVisibility(View.VISIBLE);
		}
	}
}
