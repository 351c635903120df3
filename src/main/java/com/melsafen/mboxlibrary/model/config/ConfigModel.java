/*
 * Holds display settings as one record that xUtils maps to ConfigModel_Table, with _id as the key
 * column, and most members are plain getter and setter pairs. Guide images exist in two forms that
 * stay in step only through explicit calls: guidImagesUrl, a comma-joined string, and guideImages,
 * a list. getGuideImages builds the list from the string on first use and caches it. The
 * no-argument setGuidImagesUrl writes the list back into the string. After changing the list, call
 * setGuidImagesUrl() so the string matches again.
 */
package com.melsafen.mboxlibrary.model.config;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.melsafen.mboxlibrary.model.BaseModel;
import com.ixritia.mylibrary.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

@Table(name = "ConfigModel_Table")
public class ConfigModel extends BaseModel{
	private static final long serialVersionUID = 2884583579483417425L;
	@Id(column="_id")
	private int _id;
	private String domain;
    private int voType;
    //应用名
    private String applicationName;
    //源图地址
    private String startupImage;
    //logo地址
    private String startupLogo;
    //是否是有引导页
    private boolean guideEnable;
    //引导页样式(专辑/图集)
    private int guideMode;
    //引导页1标题
    private String imageTitle;
    //引导页2标题
    private String imageCustomTitle;
    //引导页地址(逗号分隔)
    private String guidImagesUrl;
    //引导页地址集合
    private List<String> guideImages;
    //背景图片的地址
    private String imageBackground;
    //操作名称
    private String imageOperator;
    //自定义操作名称
    private String imageCustomOperator;
    //操作名称颜色
    private String operatorButtonColor;
    //按钮颜色
    private String buttonColor;
    //字体颜色
    private String fontColor;
    //Metro类型
    private int metroType;
    //主导航背景
    private String imageNav;
    //普通图片
    private String indexImage;
    //导航方式(左右滑动 上下滑动)
    private int navLayout;
    //导航滚动方式(连续滚动,停一屏滚动)
    private int navScroll;
    
    private String countUrl;
    
    private String mapUrl;
    
    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public int getVoType() {
        return voType;
    }

    public void setVoType(int voType) {
        this.voType = voType;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public String getStartupImage() {
        return startupImage;
    }

    public void setStartupImage(String startupImage) {
        this.startupImage = startupImage;
    }

    public String getStartupLogo() {
        return startupLogo;
    }

    public void setStartupLogo(String startupLogo) {
        this.startupLogo = startupLogo;
    }

    public boolean isGuideEnable() {
        return guideEnable;
    }

    public void setGuideEnable(boolean guideEnable) {
        this.guideEnable = guideEnable;
    }

    /**
     * Returns the same field as isGuideEnable, so both accessor styles read guideEnable.
     */
    public boolean getGuideEnable() {
        return guideEnable;
    }

    public int getGuideMode() {
        return guideMode;
    }

    public void setGuideMode(int guideMode) {
        this.guideMode = guideMode;
    }

    public String getImageTitle() {
        return imageTitle;
    }

    public void setImageTitle(String imageTitle) {
        this.imageTitle = imageTitle;
    }

    public String getImageCustomTitle() {
        return imageCustomTitle;
    }

    public void setImageCustomTitle(String imageCustomTitle) {
        this.imageCustomTitle = imageCustomTitle;
    }

    /**
     * Returns the cached list when present, so once built it stays as it is even if guidImagesUrl
     * later changes. setGuideImages is the only way shown to replace the cache.
     */
    public List<String> getGuideImages() {
    	if(guideImages!=null){
    		return guideImages;
    	}else{
    		//首次访问时由逗号分隔的地址串生成集合
    		guideImages = new ArrayList<String>();
    		// Example: "a,b,c" yields [a, b, c]. A string that StringUtil.notNull does not accept
    		// leaves the new list empty, and that empty list is still cached.
    		String url = getGuidImagesUrl();
    		if(StringUtil.notNull(url)){
    			// String.split drops trailing empty pieces, so "a,b," gives [a, b], while "a,,b"
    			// keeps an empty middle entry.
    			String[] urls=url.split(",");
    			for(int i=0;i<urls.length;i++){
    				guideImages.add(urls[i]);
    			}
    		}
    		return guideImages;
    	}
    }

    /**
     * Replaces the cached list without touching guidImagesUrl; call setGuidImagesUrl() afterward
     * to bring the string back in step.
     */
    public void setGuideImages(List<String> guideImages) {
        this.guideImages = guideImages;
    }

    public String getImageBackground() {
        return imageBackground;
    }

    public void setImageBackground(String imageBackground) {
        this.imageBackground = imageBackground;
    }

    public String getImageOperator() {
        return imageOperator;
    }

    public void setImageOperator(String imageOperator) {
        this.imageOperator = imageOperator;
    }

    public String getImageCustomOperator() {
        return imageCustomOperator;
    }

    public void setImageCustomOperator(String imageCustomOperator) {
        this.imageCustomOperator = imageCustomOperator;
    }

    public String getOperatorButtonColor() {
        return operatorButtonColor;
    }

    public void setOperatorButtonColor(String operatorButtonColor) {
        this.operatorButtonColor = operatorButtonColor;
    }

    public String getButtonColor() {
        return buttonColor;
    }

    public void setButtonColor(String buttonColor) {
        this.buttonColor = buttonColor;
    }

    public String getFontColor() {
        return fontColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public int getMetroType() {
        return metroType;
    }

    public void setMetroType(int metroType) {
        this.metroType = metroType;
    }

    public String getImageNav() {
        return imageNav;
    }

    public void setImageNav(String imageNav) {
        this.imageNav = imageNav;
    }

    public String getIndexImage() {
        return indexImage;
    }

    public void setIndexImage(String indexImage) {
        this.indexImage = indexImage;
    }

    public int getNavLayout() {
        return navLayout;
    }

    public void setNavLayout(int navLayout) {
        this.navLayout = navLayout;
    }

    public int getNavScroll() {
        return navScroll;
    }

    public void setNavScroll(int navScroll) {
        this.navScroll = navScroll;
    }

	public String getGuidImagesUrl() {
		return guidImagesUrl;
	}

	public void setGuidImagesUrl(String guidImagesUrl) {
		this.guidImagesUrl = guidImagesUrl;
	}
	
	//将引导页地址集合拼成逗号分隔的地址串
	public void setGuidImagesUrl(){
		// Requires guideImages to be non-null. Calling getGuideImages beforehand guarantees that,
		// since it always leaves a list in place.
		String urlsStr="";
		for(int i=0;i<guideImages.size();i++){
			// A comma follows every entry except the last, so [a, b, c] becomes "a,b,c".
			if(i==guideImages.size()-1){
				urlsStr=urlsStr+guideImages.get(i);
			}else{
				urlsStr=urlsStr+guideImages.get(i)+",";
			}
		}
		// Stores the joined result through the one-argument setter, overwriting any earlier
		// string.
		setGuidImagesUrl(urlsStr);
	}

	public String getCountUrl() {
		return countUrl;
	}

	public void setCountUrl(String countUrl) {
		this.countUrl = countUrl;
	}

	public String getMapUrl() {
		return mapUrl;
	}

	public void setMapUrl(String mapUrl) {
		this.mapUrl = mapUrl;
	}

}
