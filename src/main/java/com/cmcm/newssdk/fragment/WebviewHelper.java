/*
 * Drives a detail-page WebView template by loading "javascript:" URLs that call page functions
 * such as setTitleDiv, setArticle, setRelatedNews and setDomImg, with each argument escaped for a
 * single-quoted JS literal. Images come through the shared Volley ImageLoader, either at once or
 * after a 100 ms handler delay. When a load succeeds, a background task encodes the bitmap as
 * base64 PNG and injects it as a data URI. Requests still waiting on the network are kept by URL
 * in imageContainers so cancelImageRequests can stop them. The flag set by setImageMode decides
 * whether later related-news entries carry an image.
 */
package com.cmcm.newssdk.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.WebView;

import com.cmcm.newssdk.R;
import com.cmcm.newssdk.onews.bitmapcache.ImageCacheManager;
import com.cmcm.newssdk.onews.model.ONews;
import com.cmcm.newssdk.onews.model.ONewsDisplay;
import com.cmcm.newssdk.onews.net.NetworkUtils;
import com.cmcm.newssdk.onews.sdk.Logger;
import com.cmcm.newssdk.ui.DetailWebview;
import com.cmcm.newssdk.util.TimeStringUtils;
import com.cmcm.newssdk.util.ElapsedTimeFormatter;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

/**
 * webview操作的辅助类
 */
public class WebviewHelper {
    /** debug */
    private static String TAG = "WebviewHelper";	

	private String imgTitleElementId = "imgTitle_img";

    /** the image mode is for load image or not */
    private boolean imageModeEnabled = false;

    /** 图片请求，按url保存，用于取消 */
    HashMap<String, ImageContainer> imageContainers;

    /**
     * Target of every script call; it also holds the current ONews and the need-reset-title flag
     * that setTemplateTitle and clearContentIfMatch read and write.
     */
    private DetailWebview detailWebview;

    /** handler */
    private Handler handler;
    
    private Context context;
    /** the image loader use to load image */
    private ImageLoader imageLoader;
    
    /**
     * The loader is taken once here; each image-loading method fetches it again if it is still
     * null.
     */
    public WebviewHelper(Context ctx, DetailWebview webview, Handler handler) {
    	imageContainers = new HashMap<>();
    	detailWebview = webview;
    	this.handler = handler;
    	context = ctx;
    	imageLoader = ImageCacheManager.getInstance().getImageLoader();
    }
    
    /**
     * Works only while the webview's need-reset-title flag is set, and clears that flag first. Any
     * empty title, source or pubtime sets the flag again so a later call retries, but the script
     * is still sent now with "" in that slot. If an exception is thrown after the flag is cleared,
     * for example from a null ONews, the flag stays false and later calls do nothing until
     * clearContentIfMatch sets it again.
     */
    public void setTemplateTitle(){       	
    	try{
    		//是否需要重新设置title
			if(detailWebview.isNeedReSetTitle()){
				detailWebview.setNeedReSetTitle(false);
				final String js = "javascript:setTitleDiv('%s', '%s', '%s','%s')";
				ONews onews = detailWebview.getONews();
				Logger.debug("[setTemplateTitle]");
				String title = onews.title();
				String mtitle = "";
				if(TextUtils.isEmpty(title)){
					detailWebview.setNeedReSetTitle(true);
				}else{
					// Title text is HTML-encoded first and then JS-escaped, so markup shows as
					// text and quotes cannot close the literal.
					mtitle = escapeJs(TextUtils.htmlEncode(title));			
				}

				String source = onews.source();
				String msource = "";
				if(TextUtils.isEmpty(source)){
					detailWebview.setNeedReSetTitle(true);
				}else{
					msource = escapeJs(TextUtils.htmlEncode(source));
				}

				String mpubtime = "";
				String pubtime = onews.pubtime();
				if(TextUtils.isEmpty(pubtime)){
					detailWebview.setNeedReSetTitle(true);
				}else{
					mpubtime = formatTime(pubtime);
				}
		    	Resources res = context.getResources();
				// The fourth argument is the localized label for the title link, read from
				// resources on every call.
				String onews_web_title_link =  res.getString(R.string.onews_web_title_link);
				final String Script = String.format(js, mtitle, msource, mpubtime, onews_web_title_link);
				detailWebview.loadUrl(Script);
			}

    	} catch (Exception e) {
          e.printStackTrace();
       }
    }
    
    /**
     * 给webview的图片添加点击事件 
     */
    public void addImageClickListener(){
    	detailWebview.loadUrl("javascript:addImageClickListener()");
    }
    
    /**
     * Turns the publish time into a time relative to the current clock, then into a display
     * string; empty input gives "" without calling either helper.
     */
    protected String formatTime(String time) {
    	if(TextUtils.isEmpty(time)){
    		return "";
    	}else{
    		return   ElapsedTimeFormatter.toDisplayTime(TimeStringUtils.relativeTime(time, System.currentTimeMillis()));
    	}
    }    
    
    
    /** 设置模板文章内容 */
    public void setTemplateArticle(String content){
    	try{
    		// Quotes, backslashes and control characters in the article are escaped, so text like
    		// "it's" arrives as it\'s and does not end the single-quoted argument.
    		detailWebview.loadUrl("javascript:setArticle('" + escapeJs(content) + "')");
    	}catch (Exception e) {
  	      Logger.debug("[WebviewHelper] setTemplateArticle" + " contentId " + "should not be null - t");
  	      e.printStackTrace();
  	    }
    }

	/** 延时去加载图片 */
    public void loadImageDelayed(final String url, final String imgId){
   	 	// The loader is fetched again when it is null; a null or empty URL returns before anything
   	 	// is posted.
   	 	if(imageLoader == null){
   	 		imageLoader = ImageCacheManager.getInstance().getImageLoader();
   	 	}
   	 	if(null == url || url.isEmpty()){
   	 		return ;
   	 	}
		// The fetch runs 100 ms later on the handler's thread, and imageId and url are captured
		// for the callback.
		handler.postDelayed(new Runnable(){
			public void run() {
				ImageContainer container = imageLoader.get(url, new ImageListener() {
			        @Override
			        public void onErrorResponse(VolleyError error) {
			        	if(Logger.DEBUG){
			        		Logger.log("Image Load Error: " + error.getMessage());
			        	}
			        }

			        @Override
			        public void onResponse(ImageContainer container, boolean isImmediate) {
			           // Volley can call onResponse at once with a null bitmap when nothing is
			           // cached, so only a real bitmap is injected; the URL is then removed from
			           // the pending map.
			           if (container.getBitmap() != null) {
			        	   setDomImage(imgId, container.getBitmap());
			        	   imageContainers.remove(url);
			            } 
			        }
		        });
				//保存请求，以便之后取消（已从缓存取得的不再保存）
				if (container.getBitmap() == null) {
					imageContainers.put(url, container);
				}
			}            
        }, 100);
    }
    /** 立即加载图片并显示 */
    public void loadImageNow(final String url, final String imgId) {
		if (imageLoader == null) {
			imageLoader = ImageCacheManager.getInstance().getImageLoader();
		}
		if (null == url || url.isEmpty()) {
			return;
		}

		ImageContainer container = imageLoader.get(url, new ImageListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if(Logger.DEBUG){
					Logger.log("Image Load Error: " + error.getMessage());
				}
			}

			@Override
			public void onResponse(ImageContainer container,boolean isImmediate) {
				if (container.getBitmap() != null) {
					setDomImage(imgId, container.getBitmap());
					imageContainers.remove(url);
				}
			}
		});
		// 保存请求，以便之后取消（已从缓存取得的不再保存）
		if (container.getBitmap() == null) {
			imageContainers.put(url, container);
		}
	}    
    
    public void updateReadSource() {
    	// Without a webview or context, nothing is changed.
    	if(detailWebview == null || context == null){
    		return;
    	}    	
		boolean hasNet = NetworkUtils.isNetworkConnected(context);
		// The source link is shown only when there is a non-empty original URL and the network is
		// connected; otherwise it is hidden.
		if (detailWebview.getOrignalNewsUrl() == null
				|| "".equals(detailWebview.getOrignalNewsUrl()) || !hasNet) {
			hideReadSource();
		} else {
			showReadSource();
		}

	}
    
    /** 隐藏原新闻的链接 */
    private void hideReadSource(){
    	try{
	      Logger.log("[hideReadSource]");
	      detailWebview.loadUrl("javascript:hideReadSource()");
    	}catch (Exception e) {
  	      e.printStackTrace();
  	    }
    }
    /** 显示原新闻的链接 */
    private void showReadSource(){
      Logger.log("[showReadSource]");
      try{
    	  detailWebview.loadUrl("javascript:showReadSource()");
      }catch (Exception e) {
      	e.printStackTrace();
      }
    }
    
    /**
     * Maps 1 to 4 onto small, normal, large and xlarge; any other value sends no script.
     */
    public void setFontStyle(int type) {
		Logger.log("[setFontStyle]" + type);
		switch (type) {
		case 1://small
			detailWebview.loadUrl("javascript:setFontStyle('small')");
			break;
		case 2://normal
			detailWebview.loadUrl("javascript:setFontStyle('normal')");
			break;
		case 3://large
			detailWebview.loadUrl("javascript:setFontStyle('large')");
			break;
		case 4:
			detailWebview.loadUrl("javascript:setFontStyle('xlarge')");
			break;
		default:
			break;
		}
	}
    
    /**
	 * 
	 * 
	 * 设置模板相关新闻
	 */
	public void setRelatedNews(ONews relateONews) {
		// Display types 2, 4 and 8 all use "has_image" with the first image URL; type 1 or an
		// unmatched display stays "no_image" with no image.
		try {//以str来对应不同的显示模式
			String showImgMode = "no_image";
			String img = "";

			if (ONewsDisplay.getSupportedDisplay(1).equals(
					relateONews.display())) {
				showImgMode = "no_image";
				// 有图模式
			} else if (ONewsDisplay.getSupportedDisplay(2).equals(
					relateONews.display())) {
				showImgMode = "has_image";
				img = firstImageUrl(relateONews.images());
				// 有图模式
			} else if (ONewsDisplay.getSupportedDisplay(4).equals(
					relateONews.display())) {
				showImgMode = "has_image";
				img = firstImageUrl(relateONews.images());
				// 有图模式
			} else if (ONewsDisplay.getSupportedDisplay(8).equals(
					relateONews.display())) {
				showImgMode = "has_image";
				img = firstImageUrl(relateONews.images());
			}
            //设置关闭有图模式
			if (!imageModeEnabled) {
				showImgMode = "no_image";
				img = "";
			}
			// A null or empty title or source becomes "" through escapeHtml before JS escaping.
			final String title = escapeJs(escapeHtml(relateONews.title()));
			final String source = escapeJs(escapeHtml(relateONews.source()));
			Logger.log("[setRelateNews] " + "javascript:setRelatedNews('"
					+ showImgMode + "','" + title + "','" + source + "','"
					+ img + "', '" + relateONews.contentid() + "')");
			// An entry without a content id is logged above but never sent to the page.
			if (relateONews.contentid() == null
					|| relateONews.contentid().equals("")) {
				return;
			}
			detailWebview.loadUrl("javascript:setRelatedNews('" + showImgMode
					+ "','" + title + "','" + source + "','" + escapeJs(img) + "', '"
					+ escapeJs(relateONews.contentid()) + "')");
		} catch (Exception e) {
			e.printStackTrace();
			Logger.log("[setRelatedNews]" + " error");
		}
	}
	
	private String escapeHtml(String content){
		return TextUtils.htmlEncode(TextUtils.isEmpty(content) ? "" : content);
	}

	/** 转义为js单引号字符串字面量内容 */
	private static String escapeJs(String value) {
		String s = String.valueOf(value);
		// The extra 16 chars of capacity leave room for a few escapes before the builder grows.
		StringBuilder sb = new StringBuilder(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\\' || c == '\'' || c == '"') {
				sb.append('\\').append(c);
			} else if (c < 0x20 || c == '%' || c == '<' || c == '>'
					|| c == '\u2028' || c == '\u2029') {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
	
	/**
	 * Parses the images text as a JSON array and returns element 0. For ["a.jpg","b.jpg"] this
	 * gives "a.jpg". Bad JSON, an empty array or a non-string first element is caught, and "" is
	 * returned.
	 */
	private String firstImageUrl(String imgs) {
		String imageUrl = "";
		try {
			JSONArray jimgs = new JSONArray(imgs);
			imageUrl = (String) jimgs.get(0);
		} catch (Exception e) {
          e.printStackTrace();              
       }
		return imageUrl;
	}
    
	 /**
	 * 延时从cache中获取图片，命中后设置到webview
	 * @param url 图片链接地址
	 * @param imgId 图片在页面中的id
	 */	
	public void loadCachedImageDelayed(final String url, final String imgId){
	  	 // The loader is fetched again when it is null, and a null or empty URL returns at once.
	  	 // The cache lookup runs inside the delayed runnable, so an entry stored within the 100 ms
	  	 // still counts.
	  	 if(imageLoader == null){
	  		imageLoader = ImageCacheManager.getInstance().getImageLoader();
	  	 }
	  	 if(null == url || url.isEmpty()){
	  		return;
	  	 }
		 handler.postDelayed(new Runnable(){
			public void run() {
				// A load is attempted only when the request queue's cache already holds an entry
				// for this URL; nothing is added to imageContainers, so these loads are never
				// cancelled.
				if (ImageCacheManager.getInstance().getRequestQueue().getCache().get(url) != null) {
					imageLoader.get(url, new ImageListener() {
				        @Override
				        public void onErrorResponse(VolleyError error) {
				        	if(Logger.DEBUG){
				        		Logger.log("Image Load Error: " + error.getMessage());
				        	}
				        }

				        @Override
				        public void onResponse(ImageContainer container, boolean isImmediate) {
				           if (container.getBitmap() != null) {
				        	   try{
				        		   setDomImage(imgId, container.getBitmap());
				        		   // After the image is set, the page is told to drop the
				        		   // tap-to-download handler for that element id.
				        		   detailWebview.loadUrl("javascript:removeDownloadEvent('"+escapeJs(imgId)+"')");
				        	   }catch (Exception e) {
				        		   e.printStackTrace();
							   }
				            } 
				        }
			        });
				}
			}            
        }, 100);
	}
	/** 从cache中获取图片显示到webview中 */
    public void loadCachedImageNow(final String url, final String imgId) {
        if (imageLoader == null) {
            imageLoader = ImageCacheManager.getInstance().getImageLoader();
        }
        if (null == url || url.isEmpty()) {
            return;
        }
        // Same cache-gated flow as loadCachedImageDelayed, without the delay.
        if (ImageCacheManager.getInstance().getRequestQueue().getCache().get(url) != null) {
            imageLoader.get(url, new ImageListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                	if(Logger.DEBUG){
                		Logger.log("Image Load Error: " + error.getMessage());
                	}
                }

                @Override
                public void onResponse(ImageContainer container, boolean isImmediate) {
                   if (container.getBitmap() != null) {
                	   try{
                		   setDomImage(imgId, container.getBitmap());
                		   detailWebview.loadUrl("javascript:removeDownloadEvent('"+escapeJs(imgId)+"')");
                	   }catch (Exception e) {
                		   e.printStackTrace();
					   }
                    }
                }
            });
        }
    }  

    /** 设置图片到webview中 */
    private void setDomImage(String imgId, Bitmap bitmap) {
        // Each call starts a new AsyncTask, so the PNG encoding runs off the caller's thread and
        // the script loads in onPostExecute.
        new ConvertImgTask(detailWebview, imgId).execute(bitmap);
    }	
    
    /**
     * 将base64编码的bitmap图片设置到webview中去
     *
     */
    private static class ConvertImgTask extends AsyncTask<Bitmap, Void, String> {
        /**
         * Strong reference to the target webview, held until the task finishes.
         */
        WebView webView;
        String imgId;

        public ConvertImgTask(WebView webView, String imgId) {
            this.webView = webView;
            this.imgId = imgId;
        }

        @Override
        protected String doInBackground(Bitmap... params) {        
            return convertBitmap(params);
        }

        @Override
        protected void onPostExecute(String base64) {
            loadBase64Image(base64);
        }

        /**
         * Returns null when encoding throws or runs out of memory, so a failed conversion is only
         * logged.
         */
        protected String convertBitmap(Bitmap... p) {
            try {
                return  toBase64(p[0]);
            } catch (Exception e) {
            	Logger.log("ConvertImgTask" + " - not finish");
            	e.printStackTrace();
            } catch (OutOfMemoryError e) {
            	Logger.log("ConvertImgTask" + " - not finish");
            	e.printStackTrace();
            }
            return null;
        }

        /**
         * A null base64 from convertBitmap makes trim() throw; the exception is caught and logged,
         * and no image is set.
         */
        protected void loadBase64Image(String base64) {
            super.onPostExecute(base64);
			try {
				webView.loadUrl("javascript:setDomImg('" + escapeJs(imgId)
						+ "', 'data:image/png;base64," + base64.trim() + "')");
			} catch (Exception e) {
				Logger.log("ConvertImgTask" + " - not finish");
				e.printStackTrace();
			} catch (OutOfMemoryError e) {
				Logger.log("ConvertImgTask" + " - not finish");
				e.printStackTrace();
			}
        }

        private String toBase64(Bitmap item) {
            ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 has no effect on its output.
            item.compress(CompressFormat.PNG, 100, dataStream);
            // NO_WRAP keeps the base64 on one line, so the data URI stays inside one JS string
            // literal.
            String base64Value = Base64.encodeToString(dataStream.toByteArray(),Base64.NO_WRAP);
            return base64Value;
        }
    }    
       
    /** 是否需要加载图片 */
	public void setImageMode(boolean show){
		// The flag is stored before any script runs, so later setRelatedNews calls use it even if
		// loadUrl then throws.
		imageModeEnabled  = show;
		try{
	        if(imageModeEnabled && null != detailWebview){
	        	detailWebview.loadUrl("javascript:setShowImgMode()");
	        }else{
	        	detailWebview.loadUrl("javascript:setNoImgMode()");
	        }  			
		}catch (Exception e) {
		  e.printStackTrace();
		}
	}    
	
	public void clearContentIfMatch(String contentId){
		try{
			// Only the article now shown is cleared. Setting the title flag again makes the next
			// setTemplateTitle rebuild the header.
			if (detailWebview.getONews().contentid().equals(contentId)) {
				detailWebview.setNeedReSetTitle(true);
				detailWebview.loadUrl("javascript:cleanContent()");
		   }		
		}catch (Exception e) {
			e.printStackTrace();
		}
		   
	}
	
	/** 设置ONew的div是否可见 */
	public void setOnewDivVisible(boolean visible){
		// The boolean reaches the page as the string 'true' or 'false'.
		detailWebview.loadUrl("javascript:displayONewDiv('"+visible+"')");
	}
	
	 /** cancel image 请求 */
	public void cancelImageRequests(){
		// Entries stay in the map after cancelling; finished loads were already removed in their
		// onResponse callbacks.
		for(Map.Entry<String, ImageContainer> entry: imageContainers.entrySet()) {
			entry.getValue().cancelRequest();  
		}
	}
	
	/** 设置页面词条的多语言 */
	 public void setLanguage(){
		    try{
		    	// Four localized strings are read and escaped, then passed in this fixed order:
		    	// tap hint, loading text, related-stories title, read-source label.
		    	String detail_hint_tap = escapeJs(TimeStringUtils.getString(context, R.string.onews__detail_hint_tap));
		    	String detail_loading = escapeJs(TimeStringUtils.getString(context,R.string.onews__detail_loading));
		    	String detail_related_news =  escapeJs(TimeStringUtils.getString(context,R.string.onews__detail_more_story));
		    	String detail_read_source =  escapeJs(TimeStringUtils.getString(context,R.string.onews__detail_read_source));
		    	Logger.log("javascript:setLanguage('"+detail_hint_tap+"', '"+detail_loading+"', '"+detail_related_news+"', '"+detail_read_source+"')");
		    	detailWebview.loadUrl("javascript:setLanguage('"+detail_hint_tap+"', '"+detail_loading+"', '"+detail_related_news+"', '"+detail_read_source+"')");
		    }catch (Exception e) {
		    	e.printStackTrace();
		    }
			
		}
	 
	 /** 设置define模式是否开启 */
	 public void setDefineMode(boolean define){
		 try{
			 // With a null webview no script is sent; otherwise the flag picks one of two page
			 // functions.
			 if(null != detailWebview){
				if(define)
				   detailWebview.loadUrl("javascript:setDefineMode()");
			    else
				   detailWebview.loadUrl("javascript:setDisableDefineMode()");
			 }  
		 }catch (Exception e) {
			 e.printStackTrace();
		 }
	 }
	 
}
