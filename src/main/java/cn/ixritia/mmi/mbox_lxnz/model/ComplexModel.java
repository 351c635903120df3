package cn.ixritia.mmi.mbox_lxnz.model;

import android.util.Log;

import com.melsafen.mboxlibrary.model.BaseModel;
import com.ixritia.mylibrary.utils.StringUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One home-page module entry parsed from JSON. Entries sharing a grouping style can be collected
 * into guoup through addItem.
 */
public class ComplexModel extends BaseModel {
	private static final long serialVersionUID = 1L;

	/**
	 * This is compared with typeId, not styleId. Records of this type skip the nested content
	 * parse in jsonToObject.
	 */
	private static final int TYPE_IMAGE_ID = 15;// 图片类型的样式代码

	/**
	 * 首页样式ID：100-100互动活动类型分类 <br>
	 * 1-50 网站首页样式 ，1.图+头条 2. 图 +图片列表 3. 图 + 商品列表 4. + 商品三联块 <br>
	 * (100-150) 首页页脚 (150-200) 首页版头 (200-5000 首页内容) 1.推广首页 2.网站自定义首页
	 */
	public int styleId;

	public int styleType;

	/**
	 * typeId/content av.type 分类ID
	 */
	public int typeId;

	/**
	 * typeName av.typeName 分称ID
	 */
	public String typeName;

	public int position;// 是否横屏

	public String fontBackground;// 字体背景
	public String fontColor;// 字体颜色
	public int fontArrow;// 字体对齐方式
	public int moduleStyle;// 图片框样式
	public int shape;// 图片形状

	public int id;// : 对应级联文件表的资源ID 类型为视频名称 标题 对应级联文件表的uniqueNum 视频时长 videoTime.duration
					// 视频播放地址poster.path 视频名称 videoTime.videoName 视频URL videoTime.url
					// 视频简介 videoTime.videoSummary 视频视图 videoTime.viewRewrite
	
	public float width =0.0f;
	public float height =0.0f; 
	public boolean hasLoad=false;
	
	/**
	 *  moduleId module.id  模块Id 
	 *  事件管理：2,对创建的菜单和页卡中所有管理  页卡管理：1,脚,页头等菜单中的管理工作（按钮，事件等）   菜单管理：0,重点应该是导航条上的NavTabsConf的那几个菜单实体
	 */
	public int refType;
	
	public int sequence;
	
	public String createTime;// 排序结果字段,数据表中字段名
	
	public int refId;// 模块管理，则为fileManage表中的id  (类型为  excel条目 文件条目 记录个数等)
	public String productVo;
	public String title;//av.title 菜单名称
	public String summary;//av.summary 副标题
	public String name;//  av.name 图标名称
	public String url;//av.url 跳转URL
	public String img;//av.img 图标名称
	public String content;//av.content 事件描述
	
	
	// 已经组合的数据的列表
	public ArrayList<ComplexModel> guoup;
	
	/**
	 * Two models are equal when their ids match; all other fields are ignored.
	 */
	@Override
	public boolean equals(Object o) {
		boolean flag = false;
		if (o != null) {
			ComplexModel m = (ComplexModel)o;
			flag = m.id == this.id ? true : false;
		}
		return flag;
	}
	
	/**
	 * 首页样式ID：100-100互动活动类型分类 <br>
	 * 1-50 网站首页样式 ，1.图+头条 2. 图 +图片列表 3. 图 + 商品列表 4. + 商品三联块 <br>
	 * (100-150) 首页页脚 (150-200) 首页版头 (200-5000 首页内容) 1.推广首页 2.网站自定义首页
	 */
	public boolean isGroug(){
		// These are the styleIds that addItem accepts for merging with neighbours of the same
		// style.
		return styleId == 4 || // 单个商品
			   styleId == 5 ||// 图片新闻
			   styleId == 8 ||// 大图
			   styleId == 9 ||// 模块+商品
			   styleId ==13 ||//成对的图 
			   styleId ==15 ||// 单图
			   styleId ==14 ||//成对的图 文字
			   styleId ==16 ;// 单图
	}
	
	/**
	 * Adds temp to this model's group only when both share one grouping style and the group has
	 * room. It returns false when the styles differ, the style is not groupable, or the cap is
	 * reached. Styles 4 and 9 hold three, 13 and 14 hold two, 5, 15 and 16 hold one, and 8 has no
	 * limit. For example, a style-13 group already holding two items rejects a third. The
	 * receiving model is not itself added to guoup.
	 */
	public boolean addItem(ComplexModel temp){
		boolean result = true;
		if(styleId == 4 && temp.styleId == 4){//单个商品(图片 ) 至多三个
			if(guoup == null){
				guoup = new ArrayList<ComplexModel>();
				guoup.add(temp);
			}else{
				if(guoup.size() < 3){
					guoup.add(temp);
				}else{// 相同改样式的模块 超过最大显示个数 不再添加
					 return false;
				}
			}
		}else if(styleId == 5 && temp.styleId == 5){//图片新闻(图片 坐上 单图) 至多一个
			if(guoup == null){
				guoup = new ArrayList<ComplexModel>();
				guoup.add(temp);
			}else{
				if(guoup.size() < 1){
					guoup.add(temp);
				}else{// 相同改样式的模块 超过最大显示个数 不再添加
					 return false;
				}
			}
		}else if(styleId == 8 && temp.styleId == 8){//大图(图片 居中 双图 文字) 至多无数个
			// Style 8 has no cap, so once the styles match this branch always adds and returns
			// true.
			if(guoup == null){
				guoup = new ArrayList<ComplexModel>();
			}
			guoup.add(temp);
		}else if(styleId == 9 && temp.styleId == 9){//模块+商品(图片 右 单图) 至多三个
			if(guoup == null){
				guoup = new ArrayList<ComplexModel>();
				guoup.add(temp);
			}else{
				if(guoup.size() < 3){
					guoup.add(temp);
				}else{// 相同改样式的模块 超过最大显示个数 不再添加
					 return false;
				}
			}
		}else if(styleId == 13 && temp.styleId == 13){//成对的图(图片 横屏) 至多两个
			if(guoup == null){
				guoup = new ArrayList<ComplexModel>();
				guoup.add(temp);
			}else{
				if(guoup.size() < 2){
					guoup.add(temp);
				}else{// 相同改样式的模块 超过最大显示个数 不再添加
					 return false;
				}
			}
		}else if(styleId ==14 && temp.styleId == 14){//成对的图 文字(图片 下 双图 文字) 至多两个
			if(guoup == null){
				guoup = new ArrayList<ComplexModel>();
				guoup.add(temp);
			}else{
				if(guoup.size() < 2){
					guoup.add(temp);
				}else{// 相同改样式的模块 超过最大显示个数 不再添加
					 return false;
				}
			}
		}else if(styleId ==15 && temp.styleId == 15){// 轮播图（图片 上 多图 轮播） >>至多一个
			if(guoup == null){
				guoup = new ArrayList<ComplexModel>();
				guoup.add(temp);
			}else{
				if(guoup.size() < 1){
					guoup.add(temp);
				}else{// 相同改样式的模块 超过最大显示个数 不再添加
					 return false;
				}
			}
		}else if(styleId ==16 && temp.styleId == 16){//大图 图片 单图 
			if(guoup == null){
				guoup = new ArrayList<ComplexModel>();
				guoup.add(temp);
			}else{
				if(guoup.size() < 1){
					guoup.add(temp);
				}else{// 相同改样式的模块 超过最大显示个数 不再添加
					 return false;
				}
			}
		}else{
			result = false;
		}
		return result;
	}
	
	// 解析返回结果
	public static ComplexModel jsonToObject(JSONObject jsonObject) throws JSONException {
		final ComplexModel complex = new ComplexModel();
		complex.id = jsonObject.getInt("id");
		complex.styleId = jsonObject.getInt("styleId");
		complex.styleType = jsonObject.getInt("styleType");
		
		complex.img = jsonObject.getString("img");// url
		complex.title = jsonObject.getString("title");
		complex.summary = jsonObject.getString("summary");
		
		complex.name = jsonObject.getString("name");
		
		complex.refType = jsonObject.getInt("refType");
		complex.sequence = jsonObject.getInt("sequence");
		complex.createTime = jsonObject.getString("createTime");
		
		complex.url = jsonObject.getString("url");
		complex.typeId = jsonObject.getInt("typeId");
		complex.typeName = jsonObject.getString("typeName");
		
		complex.refId = jsonObject.getInt("refId");
		complex.productVo = jsonObject.getString("productVo");
		complex.content = jsonObject.getString("content");
		
		String wh = null;
		// cover is optional; it is only looked up when the object has a cover key.
		if (jsonObject.has("cover")) {
			wh=jsonObject.getString("cover");
		}
		if(StringUtil.isNotBlank(wh)){
			// cover is expected as "width,height"; for example "640,320" gives width 640.0 and
			// height 320.0.
			String[] arr = wh.split(",");
			complex.width = Float.parseFloat(arr[0]);
			complex.height = Float.parseFloat(arr[1]);
		}
		
		// For non-image types, content is itself a JSON object string holding display settings.
		// Each setting is read only when that object has it as a key, so absent settings keep
		// their defaults of 0 or null.
		if(complex.typeId != TYPE_IMAGE_ID){// 非图片类型
			final String content = jsonObject.getString("content");
			Log.i("abc",content);
			if(StringUtil.isNotBlank(content)){
				// If content is not valid JSON, this throws JSONException and the whole entry
				// fails to parse.
				JSONObject newObj = new JSONObject(content);
				if (newObj.has("position")) {
					complex.position = newObj.getInt("position");
				}
				if (newObj.has("fontBackground")) {
					complex.fontBackground = newObj.getString("fontBackground");
				}
				if (newObj.has("fontColor")) {
					complex.fontColor = newObj.getString("fontColor");
				}
				if (newObj.has("fontArrow")) {
					complex.fontArrow = newObj.getInt("fontArrow");
				}
				if (newObj.has("moduleStyle")) {
					complex.moduleStyle = newObj.getInt("moduleStyle");
				}
				if (newObj.has("shape")) {
					complex.shape = newObj.getInt("shape");
				}
			}
		}
		return complex;
	}

}
