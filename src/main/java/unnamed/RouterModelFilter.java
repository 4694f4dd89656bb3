/*
 * Narrows a list of TemplateResponseEntity objects to those whose module belongs to the same model
 * group as a given model name. Eleven fixed groups are held both as arrays and as List views over
 * those arrays. filterEntities finds the first group containing the name and passes that group to
 * filterEntitiesByModules. A null result means either that the name is in no group or that no
 * entity matched its group.
 */
package unnamed;

import com.zensatra.intelligentmatch.entity.TemplateResponseEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RouterModelFilter {
	/**
	 * Names are matched by exact, case-sensitive equality through List.contains, so a name that
	 * differs in letter case or has an added suffix matches no group.
	 */
	public static final String[] wr740Models = { "WR740N", "WR741N", "WR742N", "WR743N", "WR745N", "WR746N" };
	public static final String[] wr840Models = { "WR840N", "WR841N", "WR842N", "WR845N", "WR846N", "WR847N" };
	public static final String[] wr880Models = { "WR880N", "WR881N", "WR882N", "WR885N" };
	public static final String[] wr340gModels = { "WR340G", "WR340G+", "WR541G", "WR541G+", "MW54R", "FW54R" };
	public static final String[] mw150Models = { "MW150R", "MW155R", "MW153R", "FW150R", "FW100R" };
	public static final String[] mw300Models = { "MW300R","FW300R", "MW305R",  "MW310R",  "MW316R",  "MW313R", "FW306R", "FWR310"};
	public static final String[] wdr3300Models = {"WR2041N","WR2041+", "WDR3300", "WDR3310", "WDR3320", "WDR4310", "WDR4320", "WDR4900", "WA5210G", "WDR5300", "WDR6300", "WA7210N", "WDR7500", "WA7510N"};
	public static final String[] wr700Models = {"WR700N","WA701N", "WR702N", "WR703N", "WR704N", "WR706N", "WR708N", "WR710N", "WR720N", "WR800N","WR810N"};
	public static final String[] nw600Models = {"NW604","NW614","NW705P","NW710","NW714","NW717","NW737","NW938"};
	public static final String[] fir150Models = {"FIR150M","FIR152M","FIR302M","FIR151M"};
	public static final String[] fir300Models = {"FIR300B","FIR302B","FIR303B"};
	/**
	 * Arrays.asList returns a fixed-size list backed by the array, so each list always shows the
	 * current contents of its public array.
	 */
	public static final List<String> wr740ModelList = Arrays.asList(wr740Models);
	public static final List<String> wr840ModelList = Arrays.asList(wr840Models);
	public static final List<String> wr880ModelList = Arrays.asList(wr880Models);
	public static final List<String> wr340gModelList = Arrays.asList(wr340gModels);
	public static final List<String> mw150ModelList = Arrays.asList(mw150Models);
	public static final List<String> mw300ModelList = Arrays.asList(mw300Models);
	public static final List<String> wdr3300ModelList = Arrays.asList(wdr3300Models);
	public static final List<String> wr700ModelList = Arrays.asList(wr700Models);
	public static final List<String> nw600ModelList = Arrays.asList(nw600Models);
	public static final List<String> fir150ModelList = Arrays.asList(fir150Models);
	public static final List<String> fir300ModelList = Arrays.asList(fir300Models);
	
	/**
	 * Groups are tested in declaration order and the first match wins. The whole group is then
	 * used: for example, a name found in wr840Models keeps every entity whose module is any entry
	 * of wr840Models, not only entities for that exact name.
	 */
	public static List<TemplateResponseEntity> filterEntities(List<TemplateResponseEntity> entities, String modelName) {
		return wr740ModelList.contains(modelName) ? filterEntitiesByModules(entities, wr740ModelList) : 
			wr840ModelList.contains(modelName) ? filterEntitiesByModules(entities, wr840ModelList) :
				wr880ModelList.contains(modelName) ? filterEntitiesByModules(entities, wr880ModelList) :
					wr340gModelList.contains(modelName) ? filterEntitiesByModules(entities, wr340gModelList) :
						mw150ModelList.contains(modelName) ? filterEntitiesByModules(entities, mw150ModelList) :
							mw300ModelList.contains(modelName) ? filterEntitiesByModules(entities, mw300ModelList) :
								wdr3300ModelList.contains(modelName) ? filterEntitiesByModules(entities, wdr3300ModelList) :
									wr700ModelList.contains(modelName) ? filterEntitiesByModules(entities, wr700ModelList) :	
									    nw600ModelList.contains(modelName) ? filterEntitiesByModules(entities, nw600ModelList) :									    
									    	fir150ModelList.contains(modelName) ? filterEntitiesByModules(entities, fir150ModelList) :				
									    	   fir300ModelList.contains(modelName) ? filterEntitiesByModules(entities, fir300ModelList) : null;
	}

	private static List<TemplateResponseEntity> filterEntitiesByModules(
			List<TemplateResponseEntity> entities, List<String> modelList) {
		// A null or empty group yields null.
		if(modelList == null || modelList.size() < 1) {
			return null;
		}
		List<TemplateResponseEntity> filterList = new ArrayList<TemplateResponseEntity>();
		// entities must not be null. An entity is added only once, with duplicates judged by its
		// equals method, and entities keep their order of first appearance.
		for(TemplateResponseEntity entity : entities) {		
			if(modelList.contains(entity.getModule()) && !filterList.contains(entity)) {
				filterList.add(entity);
			}
		}
		// An empty result is turned into null, so callers see "no matching entity" the same way as
		// "unknown model".
		return filterList.size() > 0 ? filterList : null;
	}

}
