/*
 * Pulls named settings out of router web-page text by walking a tree of ConfigItem rules, and
 * reads a numeric sequence code from a response into DeviceInfo2. getSettings recurses through the
 * tree. A branch item narrows the text to the slice between its markers, or to the multiline form
 * for type 18 under one manufacturer, and passes that slice to each child. A leaf item goes to
 * extractByType, which switches on the item's numeric type to one extract helper and wraps the
 * outcome in a TxtRecord. Leaf records build up in the shared results map, and some are also
 * copied into the static RouterConfig. Many helpers catch their own exceptions, print them and set
 * RouterConfig's update flag instead of throwing.
 */
package unnamed;

import android.text.TextUtils;

import com.zensatra.os.NetAPP;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An instance keeps everything earlier calls extracted, because nothing shown ever clears the
 * results map.
 */
public class HtmlResultParser implements RouterApi2 {

    /**
     * Keyed by ConfigItem name. getSettings and getSystemInfo both return this same map object, so
     * callers see later additions. A name already present is never extracted again.
     */
    private HashMap<String, TxtRecord> results = new HashMap<String, TxtRecord>();
    /**
     * Resolves one ConfigItem against the response and returns the accumulated map. Branch items
     * recurse with their narrowed slice, so a child's markers are only searched inside its
     * parent's slice. Any exception flags RouterConfig for an update and returns the map as it
     * stands.
     */
    @Override
    public HashMap<String, TxtRecord> getSettings(String module, String response,
                                                  ConfigItem item) {
        try {
            // 1.判断是否为最后一层
            String itemName = item.getName();
            ArrayList<ConfigItem> children = item.getChildren();
            // An item with no children is a leaf, and only leaves produce records.
            if (children.size() == 0 || children == null) { // 最后一层
                // The first value stored under a name wins. For example, two leaves both named
                // SSID keep whichever is visited first in the tree walk.
                if (!results.containsKey(item.getName())) {
                    // extractByType returns null only when it caught an exception before building
                    // the record, so a failed extraction stores nothing and the name stays free.
                    TxtRecord record = extractByType(response, item);
                    if (record != null) {
                        // The login-type item is stored only when its raw label is exactly
                        // devLink. It skips the value conversion and the RouterConfig mirroring
                        // done in the general branch.
                        if (item.getName().equalsIgnoreCase("longin_type")
                                && record.getLabel().equals("devLink")) {

                            results.put(itemName, record);

                        } else if (item.getName().equalsIgnoreCase("MultipleAccess")) {
                            // For MultipleAccess, the record is kept only when the page showed
                            // this fixed text, and its label is replaced by the numeric code
                            // 10022. Any other text leaves the name absent, so a later call can
                            // try again.
                            if (record.getLabel().equals("其他用户正在配置")) {
                                // 错误号就是数字来定位
                                record.setLabel("10022");
                                results.put(itemName, record);
                            }

                        } else {
                            // Enabled items have their raw label mapped through
                            // RouterManager2.convertRecord, using the module code, before any
                            // storing.
                            if (item.isEnabled()) {
                                record = RouterManager2.convertRecord(module, record, item);
                            }
                            if (item.getName().equalsIgnoreCase("welcome_netype")) {

                                // The net-type item is stored only with a non-blank label. A blank
                                // result leaves the name unset so a later response can still fill
                                // it.
                                if (record.getLabel() != null && !record.getLabel().trim().equalsIgnoreCase("")) {
                                    results.put(itemName, record);
                                    // Required net-type values other than the fixed failure text
                                    // are published as both info and the current net type. This
                                    // changes how extractValue, extractVersionField and
                                    // extractIndexedField treat later pages.
                                    if (item.isRequired() && !record.getLabel().equals("登录失败")) {
                                        RouterConfig.putInfo(item.getName(), record.getLabel());
                                        RouterConfig.setNetType(record.getLabel());
                                    }
                                }
                            } else {
                                // Every other leaf record is stored, even one whose label is
                                // empty.
                                results.put(itemName, record);
                                // Required items are mirrored into RouterConfig's info table under
                                // the item name and label.
                                if (item.isRequired()) {
                                    RouterConfig.putInfo(item.getName(), record.getLabel());
                                }
                            }
                        }
                    }
                }

            } else { // 非最后一层
                String regex = "";
                // For one manufacturer with type 18, the whole response is kept with newlines
                // turned into semicolons, or emptied unless the label is nostart. Otherwise
                // children get the whitespace-stripped text between the branch's label and
                // description.
                if ("TENDA".equals(RouterConfig.getManufacturer()) && "18".equals(item.getType())) {
                    regex = extractMultiline(response, item);

                } else {
                    regex = extractValue(response, item);
                }
                int size = children.size();
                // Children run in list order, which matters because the results map keeps the
                // first value stored per name.
                for (int i = 0; i < size; i++) {
                    getSettings(module, regex, children.get(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Errors are swallowed after flagging an update, so records stored by earlier siblings
            // stay in the map.
            RouterConfig.setUpdateFlag(true);
        }

        return results;
    }

    /**
     * Reads a sequence number using each ConfigEntry of the group in turn and writes it into
     * device.sequence. Returns true when the outcome counts as an error. The last entry's value
     * decides the outcome, unless some entry yields 10101, which stops at once with no error.
     */
    @Override
    public boolean saveResult(String module, String result,
                              DeviceInfo2 device, ServiceGroup group) {
        boolean isError = false;
        // With no group nothing can be read, so the sequence is reset to 0 and an error is
        // reported.
        if (group == null) {
            device.sequence = 0;
            isError = true;
            return isError;
        }
        ArrayList<ConfigEntry> items = group.getItems();
        if (items != null) {
            int count = items.size();
            if (count != 0) {
                // Kept outside the loop so that, after it, the last entry's value drives the error
                // check.
                String sequenceName = null;
                for (int i = 0; i < count; i++) {
                    // extractByRule returns "0" when a marker is not found, otherwise the text
                    // between the markers, which may be empty.
                    sequenceName = extractByRule(result, items.get(i));
                    if (!AppUtils.isEmpty(sequenceName)) {
                        // Non-empty values are trimmed and mapped through
                        // RouterManager2.convertValue for the module. For module 1001, a converted
                        // value containing 340G is forced to 0.
                        sequenceName = RouterManager2.convertValue(module, sequenceName.trim(), group);
                        if (module.equals("1001")) {
                            if (sequenceName != null && sequenceName.contains("340G")) {
                                sequenceName = "0";
                            }
                        }
                    }
                    int seq = 0;
                    try {
                        // A value that does not parse, such as "" or plain text, leaves seq at 0
                        // and flags an update. The loop then carries on with the next entry.
                        seq = Integer.parseInt(sequenceName);
                    } catch (Exception e) {
                        e.printStackTrace();
                        RouterConfig.setUpdateFlag(true);
                    }
                    // Each entry overwrites device.sequence, so after the loop it holds the last
                    // entry's number.
                    device.sequence = seq;
                    // A value of exactly 10101 ends the scan and returns false, even for module
                    // 1001.
                    if ("10101".equals(sequenceName)) {
                        device.sequence = 10101;
                        return isError;
                    }
                }
                // For module 1001, any non-null final value is an error. Other modules treat only
                // "" or "0" as errors. For example, a final value of 37 returns false with
                // sequence 37. A null final value, which can only come from convertValue, leaves
                // isError false.
                if (sequenceName != null) {
                    if (module.equals("1001")) {
                        isError = true;
                    } else {
                        if (sequenceName.equals("") || sequenceName.equals("0")) {
                            isError = true;
                        }
                    }
                }

            } else {
                // An empty entry list is an error, with the sequence reset to 0.
                device.sequence = 0;
                isError = true;
            }

        } else {
            device.sequence = 0;
            isError = true;
        }

        return isError;
    }

    /**
     * Runs the same recursive extraction as getSettings and returns the shared map, so values from
     * both kinds of call end up together.
     */
    @Override
    public HashMap<String, TxtRecord> getSystemInfo(String module, String response,
                                                    ConfigItem item) {
        getSettings(module, response, item);
        return results;
    }

    /**
     * Dispatches on the item's type, parsed as an integer, to one helper, then builds a TxtRecord.
     * A type outside 0 to 23 falls through the switch and leaves both values null. A non-numeric
     * type or a null kind throws, is caught, and null is returned.
     */
    public TxtRecord extractByType(String result, ConfigItem item) {
        String oneLabel = null;
        ArrayList<String> moreLabel = null;
        TxtRecord record = null;
        try {
            switch (Integer.parseInt(item.getType())) {
                case 0: // 单个
                    oneLabel = extractValue(result, item);
                    break;
                case 1: // 确定字段查找，
                    oneLabel = extractVersionField(result, item);
                    break;
                case 2: // 按分隔查找
                    moreLabel = splitToList(result, item);
                    break;
                case 3: // 以确定位置和分隔符
                    moreLabel = extractIndexedColumns(result, item);
                    break;
                case 4: // 按位置查找
                    oneLabel = extractBetween(result, item);
                    break;
                case 5: // 之间字段
                    moreLabel = extractMarkedValues(result, item);
                    break;
                case 6: // 得到' ' 里面的值
                    moreLabel = extractSingleQuoted(result, item);
                    break;
                case 7: // 一个标签间有多个字段
                    moreLabel = extractColumnGroups(result, item);
                    break;
                case 8: // 逗号分隔查找
                    oneLabel = extractCommaFields(result, item);
                    break;
                case 9: // 分隔符 index分隔
                    oneLabel = extractIndexedField(result, item);
                    break;
                case 10: // 查找位置 必须有结束符
                    moreLabel = extractBetweenList(result, item);
                    break;
                case 11: // 分隔符分割，去掉字段中的"
                    moreLabel = splitValues(result, item);
                    break;
                case 12: // 一个标签里有多个字段
                    moreLabel = extractColumns(result, item);
                    break;
                case 13: // 根据Label和Description寻找之间的值
                    moreLabel = extractBetweenMarkers(result, item);
                    break;
                case 14: // 根据=" 寻找到/
                    moreLabel = extractQuotedMacs(result, item);
                    break;
                case 15: // 根据/寻找，
                    moreLabel = extractSlashValues(result, item);
                    break;
                case 16: // 根据/分隔取第三个字段
                    moreLabel = extractSlashFields(result, item);
                    break;
                case 17: // 以index取值,但是要先新增字段
                    moreLabel = extractIndexedInputs(result, item);
                    break;
                case 18: // 多行映射
                    oneLabel = extractMultiline(result, item);
                    break;
                case 19: // 正则取第一个分组
                    oneLabel = extractRegexGroup(result, item);
                    break;
                case 20: // 分隔后获取第二个字段
                    moreLabel = extractSecondFields(result, item);
                    break;
                case 21: // 按序号依次查找MAC地址
                    moreLabel = extractMacList(result, item);
                    break;
                case 22: // 已知间隔旋转式，间隔 4 位
                    moreLabel = extractStrideNames(result, item);
                    break;
                case 23: // 已知间隔旋转式，间隔 4 位
                    moreLabel = extractStrideValues(result, item);
                    break;

            }
            // The kind, not the type, picks the record shape. An "array" kind gives a type 1
            // record with an empty label and the list. Any other kind gives a type 0 record with
            // the single string, which is null when the chosen helper produced a list.
            if (item.getKind().equals("array")) {
                record = new TxtRecord(1, "", moreLabel);
            } else {
                record = new TxtRecord(0, oneLabel, null);
            }

        } catch (Exception e) {
            e.printStackTrace();
            RouterConfig.setUpdateFlag(true);
        }
        return record;
    }

    /**
     * For each piece between label and description, keeps the field after the first delimiter
     * match; the delimiter is a regex because of String.split. Pieces with no delimiter are
     * dropped. For example, delimiter = on pieces a=b=c and d gives [b]. Without both markers the
     * list stays empty.
     */
    private ArrayList<String> extractSecondFields(String result, ConfigItem item) {
        ArrayList<String> data = new ArrayList<String>();
        ArrayList<String> list = new ArrayList<String>();
        if (!AppUtils.isEmpty(item.getLabel())
                && !AppUtils.isEmpty(item.getDescription())) {
            list = extractMarkedValues(result, item);
        } else {
            result.toString();
        }
        int tb = list.size();
        if (list != null) {
            for (int i = 0; i < tb; i++
                    ) {
                String mac = list.get(i).toString();
                String[] ch = mac.split(item.getDelimiter());
                if (ch != null && ch.length > 1) {
                    String buffer = ch[1];
                    data.add(buffer);
                }
            }
            return data;
        } else {
            return data;
        }
    }

    private String extractRegexGroup(String result, ConfigItem item) {
        String r = result.toString();
        // Tabs, CR, LF and spaces are removed first, so the label pattern must be written without
        // whitespace.
        Pattern pattern = Pattern.compile("\t|\r|\n");
        Matcher matcher = pattern.matcher(r);
        String strNoBlank = matcher.replaceAll("");
        strNoBlank = strNoBlank.replace(" ", ""); //去除空格
        String tmp = "";
        try {
            // The label is a regular expression that must define a capturing group. Without one,
            // group(1) throws and "" is returned.
            pattern = Pattern.compile(item.getLabel());
            matcher = pattern.matcher(strNoBlank);
            // Each find overwrites tmp, so the last match wins. For example, v=(\d+) on v=1;v=2
            // returns 2.
            while (matcher.find()) {
                tmp = matcher.group(1); //注意要取group(1),因为有（ 和 ）
            }
            // Hyphens become underscores for the software-number item, the same rewrite
            // extractValue applies.
            if (tmp.contains("-") && item.getName().equals("CPESoftwareNo")) {
                tmp = tmp.replaceAll("-", "_");
            }
        } catch (Exception e) {
            e.printStackTrace();
            RouterConfig.setUpdateFlag(true);
        }
        return tmp;
    }

    /**
     * Every newline becomes a semicolon. The text is returned only when the label equals nostart
     * in any case; any other label, including null, yields "".
     */
    private String extractMultiline(String r, ConfigItem item) {
        String result = r.toString().replace("\n", ";");
        try {
            if ("nostart".equalsIgnoreCase(item.getLabel())) {
                return result;
            } else {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Reads numbered values. Each pass appends the counter, starting at 1, plus a value-attribute
     * suffix to the label, and appends the counter to the description, then extracts between them.
     * The item is then overwritten with fixed markers, so only the first pass uses the configured
     * ones, and the item stays changed afterwards. The loop stops at the first empty value.
     */
    private ArrayList<String> extractIndexedInputs(String result, ConfigItem item) {
        boolean next = true;
        int i = 1;
        ArrayList<String> data = new ArrayList<String>();


        while (next) {
            if (AppUtils.isEmpty(item.getLabel()) || AppUtils.isEmpty(item.getDescription())) {
                next = false;
            } else {
                item.setLabel(item.getLabel() + String.valueOf(i) + "\" value=\"");

                item.setDescription(item.getDescription() + String.valueOf(i));
                String killapp = extractValue(result, item);
                item.setLabel("<input type=\"hidden\" id=\"sched_name_"); //重新给定位需要的搜索字符串
                item.setDescription("\"/><input type=\"hidden\"id=\"start_time_");
                if (!killapp.equals("")) {
                    data.add(killapp.trim());
                    i++;
                } else {
                    result.toString();
                    next = false;
                }
            }
        }
        return data;
    }

    /**
     * Reads a run of MAC addresses whose label differs by a counter starting at 0, using the
     * unchanged description as end marker. After each lookup the label is reset to a fixed prefix,
     * changing the item in place. The run ends at the first value that is empty or fails
     * isMacAddress.
     */
    private ArrayList<String> extractMacList(String result, ConfigItem item) {
        ArrayList<String> data = new ArrayList<String>();
        boolean next = true;
        int i = 0;
        while (next) {
            if (AppUtils.isEmpty(item.getLabel()) || AppUtils.isEmpty(item.getDescription())) {
                next = false;
            } else {
                item.setLabel(item.getLabel() + String.valueOf(i) + "\" value=\"");
                String mac = extractValue(result, item);
                item.setLabel("ath0_mac");
                if (!TextUtils.isEmpty(mac) && isMacAddress(mac)) {
                    data.add(mac.trim());
                    i++;
                } else {
                    result.toString();
                    next = false;
                }
            }

        }
        return data;
    }


    /**
     * Splits the whole text, or the marker slice when both markers are set, by the delimiter. For
     * each field it keeps the third slash-separated part with quotes removed, so "a/b/Mon" gives
     * Mon. Parts that are a lone quote or Always plus a quote are skipped. A field with fewer than
     * two slashes throws, and extractByType then returns null.
     */
    private ArrayList<String> extractSlashFields(String result, ConfigItem item) {
        ArrayList<String> data = new ArrayList<String>();
        String tmpStr;
        String[] fields = null;
        if (AppUtils.isEmpty(item.getLabel()) || AppUtils.isEmpty(item.getDescription())) {
            tmpStr = result.toString();
        } else {
            tmpStr = extractValue(result, item);
        }
        if (tmpStr != null) {
            fields = tmpStr.split(item.getDelimiter());
        }
        int size = fields.length;
        for (int i = 0; i < size; i++) {
            String mac = fields[i];
            String buffer = null;
            String[] buffers = mac.split("/");
            if (!buffers[2].equals("\"") && !buffers[2].equals("Always\"")) {
                buffer = buffers[2].replace("\"", "");
                data.add(buffer.trim());
            }
        }
        return data;
    }


    /**
     * Treats the split fields as records of four and checks the fourth field of each, starting at
     * index 3. When that field is not "0", the record's second field is kept. For example,
     * [x,n1,v1,1,y,n2,v2,0] gives [n1].
     */
    private ArrayList<String> extractStrideNames(String result, ConfigItem item) {
        ArrayList<String> data = new ArrayList<String>();
        String tmpStr;
        String[] fields = null;
        if (AppUtils.isEmpty(item.getLabel()) || AppUtils.isEmpty(item.getDescription())) {
            tmpStr = result.toString();
        } else {
            tmpStr = extractValue(result, item);
        }
        if (tmpStr != null) {
            fields = tmpStr.split(item.getDelimiter());
        }
        int size = fields.length;

        // Starting at 3 and stepping by 4 means any trailing partial record shorter than four
        // fields is never read.
        for (int i = 3; i < size; ) {
            String mac = fields[i];
            if (!mac.equals("0")) {
                String buffer = fields[i - 2].trim();
                data.add(buffer);
            }
            i = i + 4;
        }
        return data;
    }

    /**
     * Uses the same four-field stride and "0" test as extractStrideNames but keeps the third field
     * of each record. With [x,n1,v1,1,y,n2,v2,0] it returns [v1].
     */
    private ArrayList<String> extractStrideValues(String result, ConfigItem item) {
        ArrayList<String> data = new ArrayList<String>();
        String tmpStr;
        String[] fields = null;
        if (AppUtils.isEmpty(item.getLabel()) || AppUtils.isEmpty(item.getDescription())) {
            tmpStr = result.toString();
        } else {
            tmpStr = extractValue(result, item);
        }
        if (tmpStr != null) {
            fields = tmpStr.split(item.getDelimiter());
        }
        int size = fields.length;
        for (int i = 3; i < size; ) {
            String mac = fields[i];
            if (!mac.equals("0")) {
                String buffer = fields[i - 1].trim();
                data.add(buffer);
            }
            i = i + 4;
        }
        return data;
    }


    /**
     * For each split field containing a slash, keeps the single character right after the first
     * slash; fields without a slash are kept whole. Results equal to "0" are dropped, so up/1
     * gives 1 and a/0 gives nothing.
     */
    private ArrayList<String> extractSlashValues(String result, ConfigItem item) {
        ArrayList<String> data = new ArrayList<String>();
        String tmpStr;
        String[] fields = null;
        if (AppUtils.isEmpty(item.getLabel()) || AppUtils.isEmpty(item.getDescription())) {
            tmpStr = result.toString();
        } else {
            tmpStr = extractValue(result, item);
        }
        if (tmpStr != null) {
            fields = tmpStr.split(item.getDelimiter());
        }
        int size = fields.length;
        for (int i = 0; i < size; i++) {
            String mac = fields[i];
            String buffer = mac;
            String[] buffers = mac.split("/");
            if (!mac.equals("") && mac.contains("/")) {
                String strTemp = "/".replace(" ", "");
                int t1 = mac.indexOf(strTemp) + 1;
                int t2 = mac.indexOf(strTemp) + 2;
                buffer = mac.substring(t1, t2);
            }
            if (!buffer.equals("0")) {
                data.add(buffer.trim());
            }
        }
        return data;
    }

    /**
     * For each split field containing a slash, keeps the text from just past the first =" up to
     * the first slash; fields without a slash are kept whole. For example,
     * mac="AA:BB:CC:DD:EE:FF/1 gives AA:BB:CC:DD:EE:FF. An all-zero address is dropped.
     */
    private ArrayList<String> extractQuotedMacs(String result, ConfigItem item) {
        ArrayList<String> data = new ArrayList<String>();
        String tmpStr;
        String[] fields = null;
        if (AppUtils.isEmpty(item.getLabel()) || AppUtils.isEmpty(item.getDescription())) {
            tmpStr = result.toString();
        } else {
            tmpStr = extractValue(result, item);
        }
        if (tmpStr != null) {
            fields = tmpStr.split(item.getDelimiter());
        }
        int size = fields.length;
        for (int i = 0; i < size; i++) {
            String mac = fields[i];
            String buffer = mac;
            if (!mac.equals("") && mac.contains("/")) {
                String strTemp = "=\"".replace(" ", "");
                int t1 = mac.indexOf(strTemp) + 2;
                int t2 = mac.indexOf("/".replace(" ", ""));
                buffer = mac.substring(t1, t2);
            }
            if (!buffer.equals("00:00:00:00:00:00")) {
                data.add(buffer.trim());
            }
        }
        return data;
    }


    /**
     * Collects text between successive label and description pairs. The first label found only
     * sets the start position, so the first pair is never extracted. For example, label [ and
     * description ] on [a][b][c] give [b, c]. It stops when a label, or the description after it,
     * is missing.
     */
    private ArrayList<String> extractBetweenMarkers(String result, ConfigItem item) {
        ArrayList<String> data = new ArrayList<String>();
        String strFW = result.toString();
        int strLabelNext = -1; //从标签末下一字符开始找
        int strDescriptionNext = -1; //上一次标签末的位置
        boolean nextStart = true; //第一次找到标签时只定位，不提取
        try {
            // After every successful pair the saved start stays below the label end, so this
            // condition keeps holding; in practice the breaks end the loop.
            while (strDescriptionNext <= strLabelNext) { //寻找结束
                strLabelNext = strFW.indexOf(item.getLabel(), strLabelNext);
                if (strLabelNext != -1) { // 标签存在
                    strLabelNext = strLabelNext + item.getLabel().length(); // 取得标签开始下一个字符
                    if (nextStart) {
                        strDescriptionNext = strLabelNext;
                        nextStart = false;
                    } else {
                        int descIndex = strFW.indexOf(item.getDescription(), strLabelNext);
                        if (descIndex != -1) { //结束标签存在
                            data.add(strFW.substring(strLabelNext, descIndex)); //提取开始与结束标签之间的字符存入arrayList
                            strDescriptionNext = strLabelNext;
                            strLabelNext = descIndex + item.getDescription().length(); //取得结束标签下一位字符
                        } else {
                            break;
                        }
                    }
                } else {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            RouterConfig.setUpdateFlag(true);
        }
        return data;
    }


    /**
     * Removes single quotes and commas, then splits the marker slice by the delimiter and reads
     * one column per row. The label is both the start marker and, parsed as an integer, the column
     * offset; the format is the row width. For example, offset 1, width 3 and fields [a,b,c,d,e,f]
     * give [b,e]. A non-numeric or empty label throws before the loop, so the list comes back
     * empty.
     */
    private ArrayList<String> extractColumns(Object result, ConfigItem item) {

        //  每个标签里含有多个列，（例如三个一列，两个一列）

        ArrayList<String> data = new ArrayList<String>();
        String buffer;
        String[] fields = null;
        String results = result.toString().replaceAll("'", "");
        results = results.replaceAll(",", "");

        try {
            if (AppUtils.isEmpty(item.getLabel()) || AppUtils.isEmpty(item.getDescription())) {
                // This branch splits the unstripped text, so quotes and commas stay in the fields
                // here.
                buffer = result.toString();
            } else {
                buffer = extractValue(results, item);
            }
            if (buffer != null) {
                fields = buffer.split(item.getDelimiter());
            }
            int size = fields.length;
            int contactTag = Integer.parseInt(item.getLabel()); // 开始
            int divisor = Integer.parseInt(item.getFormat()); //步伐
            for (int i = 0; i < size / divisor; i++) {
                buffer = fields[i * divisor + contactTag];
                if (!buffer.equals("") && buffer.contains("\"")) {
                    buffer = buffer.replaceAll("\"", "");
                }
                data.add(buffer.trim());
            }
        } catch (Exception e) {
            e.printStackTrace();
            RouterConfig.setUpdateFlag(true);
        }
        return data;
    }

    /**
     * Core marker lookup behind most helpers. It strips tabs, CR, LF and every space from the text
     * and from both markers, then returns the text between the end of the label and the next
     * description after it. Returns "" when the label is missing, when no description follows, or
     * when an exception is caught.
     */
    private String extractValue(Object result, ConfigItem item) {
        int startIndex = 0;
        int endIndex = 0;
        String value = "";
        String buffer = result.toString();
        String strNoBlank = "";
        String strInfo = "";
        Pattern pattern = Pattern.compile("\t|\r|\n");
        Matcher matcher = pattern.matcher(buffer);
        strNoBlank = matcher.replaceAll("");
        strNoBlank = strNoBlank.replace(" ", "");//去除所有空格
        // When the application's quote-swap flag is on, and the manufacturer is one specific value
        // outside two excluded net types, double quotes in the page become single quotes.
        if (NetAPP.getInstance().isQuoteSwapEnabled() && "NETCORE".equals(RouterConfig.getManufacturer()) && !"NI360".equals(RouterConfig.getNetType()) && !"Q3".equals(RouterConfig.getNetType())) {
            strNoBlank = strNoBlank.replace("\"", "'");
        }
        try {
            // For that manufacturer's software-number item, the label is tried first with double
            // quotes turned single, then with single turned double. The value is returned right
            // away only if it contains the manufacturer name in lower or upper case; otherwise the
            // generic search below runs again from the start.
            if ("NETCORE".equals(RouterConfig.getManufacturer()) && item.getName().equalsIgnoreCase("CPESoftwareNo")) {
                if (item.getLabel() != null) {
                    strInfo = item.getLabel().replace(" ", "");
                    startIndex = strNoBlank.indexOf(strInfo.replace("\"", "'"));

                    if (startIndex == -1) {
                        startIndex = strNoBlank.indexOf(strInfo.replace("'", "\""));
                    }
                }
                if (startIndex != -1) { //找到标签,寻找结束标签
                    if (item.getDescription() != null && startIndex != -1) {
                        strInfo = item.getDescription().replace(" ", "");
                        endIndex = strNoBlank.indexOf(strInfo, item.getLabel().replace(" ", "").length() + startIndex); //寻找结束标签
                    }
                    if (endIndex != -1) { //找到结束标签则取得标签之间的值
                        value = strNoBlank.substring(startIndex + item.getLabel().replace(" ", "").length(), endIndex);
                    }
                    if (value.contains("-")) {
                        value = value.replaceAll("-", "_");
                    }
                }
                // 含有厂商名时直接返回，否则继续按通用方式查找
                if (value != null && (value.contains("netcore") || value.contains("NETCORE"))) {
                    return value;
                }
            }
            if (item.getLabel() != null) {
                // The generic path turns double quotes in both markers into single quotes for that
                // manufacturer outside the two excluded net types, regardless of the quote-swap
                // flag checked above.
                if ("NETCORE".equals(RouterConfig.getManufacturer()) && !"NI360".equals(RouterConfig.getNetType()) && !"Q3".equals(RouterConfig.getNetType())) {
                    //获取定位strLabel子字符串 ,由小到大结束
                    strInfo = item.getLabel().replace(" ", "");
                    strInfo = strInfo.replace("\"", "'");
                    startIndex = strNoBlank.indexOf(strInfo);
                } else {
                    strInfo = item.getLabel().replace(" ", "");
                    startIndex = strNoBlank.indexOf(strInfo);
                }
            }
            // A missing label returns at once. For the software-number item, value may still hold
            // the result of the first attempt.
            if (startIndex == -1) {
                return value;
            }
            if (startIndex != -1) { //找到标签 ,寻找结束标签的开始搜索点为开始标签末的下一个值
                if ("NETCORE".equals(RouterConfig.getManufacturer()) && !"NI360".equals(RouterConfig.getNetType()) && !"Q3".equals(RouterConfig.getNetType())) {
                    if (item.getDescription() != null && startIndex != -1) {
                        String tempDescription = item.getDescription().replace(" ", "");
                        tempDescription = tempDescription.replace("\"", "'");
                        endIndex = strNoBlank.indexOf(tempDescription, item.getLabel().replace(" ", "").replace("\"", "'").length() + startIndex); //寻找结束标签
                    }
                    if (endIndex != -1) { // 找到结束标签则取得标签之间的值
                        value = strNoBlank.substring(item.getLabel().replace(" ", "").replace("\"", "'").length() + startIndex, endIndex);
                    }
                } else {
                    if (item.getDescription() != null && startIndex != -1) {
                        String tempDescription = item.getDescription().replace(" ", "");
                        // The end marker search starts right after the label, so an empty value
                        // gives "".
                        endIndex = strNoBlank.indexOf(tempDescription, item.getLabel().replace(" ", "").length() + startIndex); //寻找结束标签
                    }
                    // For example, label <b> and description </b> on <b>1.2</b> give 1.2.
                    if (endIndex != -1) { // 找到结束标签则取得标签之间的值
                        value = strNoBlank.substring(item.getLabel().replace(" ", "").length() + startIndex, endIndex);
                    }
                }
            }
            // Hyphens become underscores for the software-number and net-type items, and the
            // software number also loses its slashes, so V1.0-2/3 becomes V1.0_23.
            if (value.contains("-") && (item.getName().equals("CPESoftwareNo") || item.getName().equals("welcome_netype"))) {
                value = value.replaceAll("-", "_");
            }
            if (value.contains("/") && item.getName().equals("CPESoftwareNo")) {
                value = value.replaceAll("/", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            RouterConfig.setUpdateFlag(true);
        }
        return value;
    }

    /**
     * Takes the marker slice, or the whole text when a marker is empty, splits it by the delimiter
     * and picks a field by the format. A format p means field p; p.c means character c of field p,
     * with quotes removed. For example, 2.0 on [a,b,"xy"] gives x.
     */
    private String extractVersionField(Object r1, ConfigItem item) {
        String result = "";
        boolean crossLoop = false;
        try {
            String htmlResult = "";
            if (!item.getLabel().equals("") && !item.getDescription().equals("")) {
                htmlResult = extractValue(r1, item);
            } else {
                htmlResult = r1.toString();
            }
            // An empty slice returns "" before the format is parsed.
            if (AppUtils.isEmpty(htmlResult)) {
                return "";
            }
            String[] fields = null;
            if (htmlResult != null) {
                fields = htmlResult.split(item.getDelimiter());
            }
            // For one manufacturer's software-number item, the last field containing Build is
            // taken with quotes removed. When such a field exists, the format is ignored.
            if ("TPLINK".equals(RouterConfig.getManufacturer())
                    && item.getName().equalsIgnoreCase("CPESoftwareNo")) { // TPLINK
                // 版本号特殊处理

                if (fields != null && fields.length > 0) {
                    for (int i = 0; i < fields.length; i++) {
                        if (fields[i] != null && fields[i].contains("Build")) {
                            result = fields[i];
                            if (result.contains("\"")) {
                                result = result.replaceAll("\"", "");
                            }
                            crossLoop = true;
                        }
                    }
                }
            }
            if (!crossLoop) {
                int place = -1;
                int index = -1;
                String str = item.getFormat();
                String[] sp = str.split("\\.");
                if (sp != null && sp.length >= 2) {
                    place = Integer.parseInt(sp[0]);
                    index = Integer.parseInt(sp[1]);
                } else {
                    place = Integer.parseInt(str);
                }

                // A place beyond the last field leaves the result empty. A character index beyond
                // the field throws, and the catch then returns the whole unquoted field.
                if (fields.length > place) {
                    result = fields[place];
                    if (result.contains("\"")) {
                        result = result.replaceAll("\"", "");
                    }
                    if (index != -1) {
                        result = String.valueOf((result).charAt(index));
                    }

                }
                if (!result.equals("")) {
                    if (result.contains("\"")) {
                        result = result.replaceAll("\"", "");
                    }
                }
            }
            // For one net type's software-number item, any result without this fixed build text is
            // replaced by a second fixed version text.
            if (RouterConfig.getNetType().equalsIgnoreCase("WR2041N")
                    && item.getName().equalsIgnoreCase("CPESoftwareNo")) {
                if (!result.contains("3.15.34Build130823Rel.57853n")) {
                    result = "3.13.7Build120910Rel.43343n";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            RouterConfig.setUpdateFlag(true);
        }
        return result.trim();
    }

    /**
     * Does the same place or place.character selection as extractVersionField, but always on the
     * whole text, with no marker slice and no Build handling.
     */
    private String extractIndexedField(Object r1, ConfigItem item) {
        String result = "";

        try {
            String htmlResult = r1.toString();
            if (AppUtils.isEmpty(htmlResult)) {
                return "";
            }
            String[] fields = null;
            if (htmlResult != null) {
                fields = htmlResult.split(item.getDelimiter());
            }
            int place = -1;
            int index = -1;
            String str = item.getFormat();
            String[] sp = str.split("\\.");
            if (sp != null && sp.length >= 2) {
                place = Integer.parseInt(sp[0]);
                index = Integer.parseInt(sp[1]);
            } else {
                place = Integer.parseInt(str);
            }

            if (fields.length > place) {
                result = fields[place];
                if (result.contains("\"")) {
                    result = result.replaceAll("\"", "");
                }
                if (index != -1) {
                    result = String.valueOf((result).charAt(index));
                }

            }
            if (!result.equals("")) {
                if (result.contains("\"")) {
                    result = result.replaceAll("\"", "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            RouterConfig.setUpdateFlag(true);
        }
        // For one net type, the SSID items keep only the second line of the picked field.
        if (RouterConfig.getNetType().equals("GlocalMe")) {
            if (item.getName().equals("mssid_0") || item.getName().equals("SSID")) {
                result = result.split("\n")[1];
                System.out.println("---yf---" + result);
            }
        }
        return result.trim();
    }

    /**
     * Splits either the whole text, when label or description is the empty string, or the marker
     * slice, by the delimiter regex. Fields are kept unchanged; inner empty fields stay and
     * trailing ones are dropped by String.split. For example, a,,b with , gives [a, , b].
     */
    private ArrayList<String> splitToList(Object r1, ConfigItem item) {
        ArrayList<String> data = new ArrayList<String>();
        String tmpStr = "";
        try {
            if ("".equals(item.getLabel()) || "".equals(item.getDescription())) { // 整行
                tmpStr = r1.toString();
            } else { //根据开始结束标签判断字段范围
                tmpStr = extractValue(r1, item);
            }
            if (tmpStr != null) {
                String[] fields = tmpStr.split(item.getDelimiter());
                for (int i = 0; i < fields.length; i++) {
                    data.add(fields[i]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            RouterConfig.setUpdateFlag(true);
        }
        return data;
    }

    /**
     * Unlike extractValue, this removes only tabs, CR and LF, keeps spaces and never swaps quotes
     * before slicing between the markers and splitting by the delimiter. A missing marker leaves
     * the slice "", which splits into a single empty entry.
     */
    private ArrayList<String> extractBetweenList(Object r1, ConfigItem item) {
        int startIndex = 0;
        int endIndex = 0;
        String listHtml = "";
        ArrayList<String> data = new ArrayList<String>();
        String buffer = r1.toString();
        Pattern pattern = Pattern.compile("\t|\r|\n");
        Matcher matcher = pattern.matcher(buffer);
        String strNoBlank = matcher.replaceAll("");
        try {
            if (item.getLabel() != null) {
                startIndex = strNoBlank.indexOf(item.getLabel());
            }
            if (startIndex != -1) {
                if (item.getDescription() != null && startIndex != -1) {
                    endIndex = strNoBlank.indexOf(item.getDescription(), item.getLabel().length() + startIndex); //寻找结束标签
                }
                if (endIndex != -1) {
                    listHtml = strNoBlank.substring(item.getLabel().length() + startIndex, endIndex);
                }
            }
            if (listHtml != null) {
                String[] fields = listHtml.split(item.getDelimiter());
                for (int i = 0; i < fields.length; i++) {
                    data.add(fields[i]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            RouterConfig.setUpdateFlag(true);
        }
        return data;
    }

    /**
     * Uses the same column selection as extractColumns: label as offset, format as row width.
     * Commas and quotes are not removed first; quotes are only stripped from each picked field.
     * Any failure returns the entries collected so far.
     */
    private ArrayList<String> extractIndexedColumns(Object r1, ConfigItem item) {
        ArrayList<String> data = new ArrayList<String>();
        String tmpStr;
        String[] fields = null;
        try {
            if (AppUtils.isEmpty(item.getLabel()) || AppUtils.isEmpty(item.getDescription())) { // 整行类型
                tmpStr = r1.toString();
            } else {
                tmpStr = extractValue(r1, item);
            }
            if (tmpStr != null) {
                fields = tmpStr.split(item.getDelimiter());
            }
            int size = fields.length;
            int contactTag = Integer.parseInt(item.getLabel()); // 开始
            int divisor = Integer.parseInt(item.getFormat()); //步伐
            for (int i = 0; i < size / divisor; i++) {
                tmpStr = fields[i * divisor + contactTag];
                if (!tmpStr.equals("") && tmpStr.contains("\"")) {
                    tmpStr = tmpStr.replaceAll("\"", "");
                }
                data.add(tmpStr.trim());
            }
        } catch (Exception e) {
            e.printStackTrace();
            RouterConfig.setUpdateFlag(true);
        }
        return data;
    }

    /**
     * Splits the whole text or the marker slice by the delimiter and keeps every field with double
     * quotes removed and then trimmed. For example, "a", "b" with , gives [a, b].
     */
    private ArrayList<String> splitValues(Object r1, ConfigItem item) {
        ArrayList<String> data = new ArrayList<String>();
        String tmpStr;
        String[] fields = null;
        try {
            if (AppUtils.isEmpty(item.getLabel()) || AppUtils.isEmpty(item.getDescription())) {
                tmpStr = r1.toString();
            } else {
                tmpStr = extractValue(r1, item);
            }
            if (tmpStr != null) {
                fields = tmpStr.split(item.getDelimiter());
            }
            int size = fields.length;
            for (int i = 0; i < size; i++) {
                tmpStr = fields[i];
                if (!tmpStr.equals("") && tmpStr.contains("\"")) {
                    tmpStr = tmpStr.replaceAll("\"", "");
                }
                data.add(tmpStr.trim());
            }
        } catch (Exception e) {
            e.printStackTrace();
            RouterConfig.setUpdateFlag(true);
        }
        return data;
    }

    /**
     * Walks label and description pairs from the start. For each pair it keeps the text after the
     * last single quote inside it, or the whole inner text when there is no quote. For example,
     * label [ and description ] on [x'y][z] give [y, z].
     */
    private ArrayList<String> extractSingleQuoted(Object r1, ConfigItem item) {
        ArrayList<String> data = new ArrayList<String>();
        String strFW = r1.toString();
        int strLabelNext = -1; //标签末下一字符
        int strDescriptionNext = -1; //下一次从此位置之后开始找
        try {
            while (strLabelNext <= strDescriptionNext) { //寻找结束
                int labelIndex = strFW.indexOf(item.getLabel(), strDescriptionNext);
                if (labelIndex != -1) { // 标签存在
                    strLabelNext = labelIndex + item.getLabel().length(); // 取得标签开始下一个字符
                    strDescriptionNext = strFW.indexOf(item.getDescription(), strLabelNext);
                    if (strDescriptionNext != -1) { //结束标签存在
                        String str = strFW.substring(strLabelNext, strDescriptionNext); //提取开始与结束标签之间的字符
                        int strIndex = str.lastIndexOf("'");
                        if (strIndex >= 0) { // 找到最后一个'，取其后的内容
                            strIndex = strIndex + 1;
                            str = str.substring(strIndex, str.length());
                        }
                        // An empty piece, such as from [a'], is not added, and the next label
                        // search then starts at that description's index rather than past it.
                        if (!(str.equals(""))) {
                            data.add(str);
                            strDescriptionNext = strDescriptionNext + item.getDescription().length(); //取得结束标签下一位字符
                        }
                    } else {
                        break;
                    }
                } else {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            RouterConfig.setUpdateFlag(true);
        }
        return data;
    }

    /**
     * Collects the raw text between each label and the next description, resuming past each
     * description, until a label or its description is missing. Unlike extractBetweenMarkers it
     * keeps the first pair and strips nothing. For example, label [ and description ] on [a][b]
     * give [a, b].
     */
    private ArrayList<String> extractMarkedValues(Object r1, ConfigItem item) {
        ArrayList<String> data = new ArrayList<String>();
        String strFW = r1.toString();
        int strLabelNext = -1; //标签末下一字符
        int strDescriptionNext = -1; //下一次从此位置之后开始找
        try {
            while (strLabelNext <= strDescriptionNext) { //寻找结束
                int labelIndex = strFW.indexOf(item.getLabel(), strDescriptionNext);
                if (labelIndex != -1) { // 标签存在
                    strLabelNext = item.getLabel().length() + labelIndex; // 取得标签开始下一个字符
                    int descIndex = strFW.indexOf(item.getDescription(), strLabelNext);
                    if (descIndex != -1) { //结束标签存在
                        data.add(strFW.substring(strLabelNext, descIndex)); //提取开始与结束标签之间的字符存入arrayList
                        strDescriptionNext = descIndex + item.getDescription().length(); //取得结束标签下一位字符
                    } else {
                        break;
                    }
                } else {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            RouterConfig.setUpdateFlag(true);
        }
        return data;
    }

    /**
     * With both markers non-empty, the text is first cut to the slice between them, and that slice
     * is then searched again for the same markers. A value comes back only when the slice itself
     * contains the label with the description after it; otherwise the result is "". With an empty
     * label, the result is the text before the first description.
     */
    private String extractBetween(String r1, ConfigItem item) {
        int startIndex = 0;
        int endIndex = 0;

        try {
            if (!"".equals(item.getLabel()) && !"".equals(item.getDescription())) {
                r1 = extractValue(r1, item);
            }
            startIndex = r1.indexOf(item.getLabel()) + item.getLabel().length(); // 取得标签开始下一个字符
            endIndex = r1.indexOf(item.getDescription());
            if (r1.contains(item.getLabel()) && endIndex != -1) {
                r1 = r1.substring(startIndex, endIndex);
            } else {
                r1 = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            RouterConfig.setUpdateFlag(true);
            r1 = "";
        }
        return r1;
    }

    /**
     * Lookup used by saveResult. It removes tabs, CR and LF but keeps spaces, then returns the
     * text between the entry's value marker and the following note marker. It returns "0" when the
     * entry is null, the value marker is missing, or no note follows it.
     */
    private String extractByRule(String page, ConfigEntry rule) {
        int startIndex = 0;
        int endIndex = 0;
        String value = "0";
        if (rule != null) {
            Pattern pattern = Pattern.compile("\t|\r|\n");
            Matcher matcher = pattern.matcher(page);
            String strNoBlank = matcher.replaceAll("");
            try {
                if (rule.getValue() != null) {
                    startIndex = strNoBlank.indexOf(rule.getValue());
                }
                if (startIndex != -1) { //找到标签 ,寻找结束标签的开始搜索点为开始标签末的下一个值
                    if (rule.getNote() != null && startIndex != -1) {
                        endIndex = strNoBlank.indexOf(rule.getNote(), rule.getValue().length() + startIndex); //寻找结束标签
                    }
                    if (endIndex != -1) { // 找到结束标签则取得标签之间的值
                        value = strNoBlank.substring(startIndex + rule.getValue().length(), endIndex);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                RouterConfig.setUpdateFlag(true);
            }
        }
        return value;
    }

    //判断输入的是否是一个合法的MAC
    public static boolean isMacAddress(String str) {
        //匹配以-或:分隔的MAC地址
        String macRegex = "[0-9A-F]{2}-[0-9A-F]{2}-[0-9A-F]{2}-[0-9A-F]{2}-[0-9A-F]{2}-[0-9A-F]{2}";
        // After upper-casing, both patterns need six hex pairs with one separator style
        // throughout. So aa:bb:cc:dd:ee:ff passes, while mixed separators or twelve digits with no
        // separators fail.
        String macRegex1 = "[0-9A-F]{2}:[0-9A-F]{2}:[0-9A-F]{2}:[0-9A-F]{2}:[0-9A-F]{2}:[0-9A-F]{2}";
        return str.toUpperCase(Locale.US).matches(macRegex) || str.toUpperCase(Locale.US).matches(macRegex1);
    }

    /**
     * Splits by commas and rejoins the fields from the label index to the description index
     * inclusive, each followed by a comma. The delimiter acts as a skip list: any index whose
     * decimal text occurs in it is left out. For example, delimiter 2 with range 1 to 3 on a,b,c,d
     * gives b,d, while delimiter 12 would also skip indexes 1 and 2.
     */
    private String extractCommaFields(String r1, ConfigItem item) {
        String killData = "";
        String[] data = r1.toString().split(",");
        String str = item.getDelimiter();
        if (item.getLabel() != null && item.getDescription() != null) {
            int startNum = Integer.parseInt(item.getLabel());
            int endNum = Integer.parseInt(item.getDescription());
            for (int i = startNum; i <= endNum; i++) {
                if (!str.contains("" + i)) {
                    killData += data[i] + ",";
                }
            }
        }
        return killData;
    }

    /**
     * Splits the whole text by the delimiter into rows of format fields. For each full row it
     * joins the fields from offset label to offset description inclusive, with no separator and
     * quotes removed. For example, width 3, label 0 and description 1 on [a,b,c,d,e,f] give [ab,
     * de].
     */
    private ArrayList<String> extractColumnGroups(String r1, ConfigItem item) {
        ArrayList<String> killDatas = new ArrayList<String>();
        String[] data = null;
        String info = r1.toString();
        if (info != null) {
            data = info.split(item.getDelimiter());
        }
        int size = data.length;
        int startNum = Integer.parseInt(item.getLabel());
        int endNum = Integer.parseInt(item.getDescription());
        int divisor = Integer.parseInt(item.getFormat());
        for (int i = 0; i < size / divisor; i++) {
            String killData = "";
            int endplace = 0;
            endplace = endNum + divisor * i;
            // A row whose end offset lies past the last field still adds an empty string, so the
            // list has exactly one entry per full row.
            if (endplace < size) {
                for (int j = startNum + divisor * i; j <= endplace; j++) {
                    killData += data[j];
                }
            }
            if (!killData.equals("") && killData.contains("\"")) {
                killData = killData.replaceAll("\"", "");
            }
            killDatas.add(killData);
        }
        return killDatas;
    }
}
