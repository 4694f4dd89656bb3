/*
 * Base thread for per-feature template matching. It holds router identity strings, set once in the
 * constructor, and three lists of template numbers that subclasses read in run. The lists come
 * either from a server mapping table via loadMappingTables or from fixed per-manufacturer patterns
 * in the fill methods. The subclasses shown chain findLocalTemplateName, a matcher,
 * convertJarToXml, encryptFile and uploadTemplate, and call reportStatus when matching fails.
 * Steps signal failure with false or null, and the file steps delete local files they leave
 * half-done.
 */
package unnamed;

import android.util.Log;

import com.zensatra.intelligentmatch.entity.TemplateResponseEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * @ClassName: MatchThreadBase
 * @Description: 所有功能智能匹配线程的父类
 */
public class MatchThreadBase extends Thread
{
    /**
     * Parsed server mapping entries; assigned only in loadMappingTables, where the three
     * template-number lists are derived from them.
     */
    protected List<TemplateResponseEntity> templateEntities;

    /**
     * 路由器登录方式、路由器厂商、路由器型号、路由器软件版本
     */

    protected String      loginMode          = null;
    protected String      manufacturer       = null;
    protected String      deviceModel        = null;
    protected String      softwareVersion    = null;

    /******** 以下是各个功能的模板号 *******/
    /** 上网速率和带宽控制模板号，如TP1. */
    protected List<String> templateNames;

    /** 实时速率模板号，如TP1. */
    protected List<String> modelNames;

    /** WAN配置所有模板号，如TP1.*/
    protected List<String> versionNames;

    /**
     * Stores the identity strings without checking them; emptiness is tested later by the fill
     * methods and requestFuzzyMatch.
     */
    public MatchThreadBase(final String manufacturer, final String deviceModel, final String softVersion, final String loginWay)
    {
        this.manufacturer = manufacturer;
        this.deviceModel = deviceModel;
        this.softwareVersion = softVersion;
        this.loginMode = loginWay;
    }

    /**
     * Private, so base-class methods always log under this tag, even when a subclass declares its
     * own logTag.
     */
    private String logTag = "ThreadBase";

    /**
     * 向服务器请求JSON映射表，并从中解析各功能的模板号
     * 
     * @return boolean 是否全部获取成功
     */
    protected boolean loadMappingTables(String categoryCode, String inner)
    {
        // Returns false at the first null, so some lists may already be assigned when false comes
        // back. Only an empty server reply is passed to the error reporter; parse or collect
        // failures return silently.
        boolean isLoaded = false;
        // The arguments map in order onto requestFuzzyMatch's manufacturer, loginType and version
        // parameters, so loginMode supplies the one-character version prefix sent to the server.
        String jsonString = this.requestFuzzyMatch(categoryCode, inner, this.loginMode);
        if (AppUtils.isEmpty(jsonString))
        {
            Log.d(logTag, "获取json映射表失败，结束智能匹配");
            // 异常退出，获取服务器映射表失败
            IntelligentErrorReporter.reportGeneralFailure();
            return isLoaded;
        }

        Log.d(logTag, "获取到的json映射表=" + jsonString);
        templateEntities = TemplateUtils.parseTemplateList(jsonString);
        if (templateEntities == null)
        {
            return isLoaded;
        }

        this.templateNames = TemplateUtils.collectNetSpeedControlTemNos(templateEntities);
        if (templateNames == null)
        {
            return isLoaded;
        }
        this.modelNames = TemplateUtils.collectRtSpeedTemNos(templateEntities);
        if (modelNames == null)
        {
            return isLoaded;
        }
        this.versionNames = TemplateUtils.collectWanSettingTemNos(templateEntities);
        if (this.versionNames == null)
        {
            return isLoaded;
        }

        isLoaded = true;
        return isLoaded;
    }

    /**
     * 按路由器厂商填充实时速率的固定模板号
     * 
     * @return 厂商为空时返回false
     */
    protected boolean fillModelNames()
    {
        // Returns true for any non-empty manufacturer, and the comparisons below are exact and
        // case-sensitive. "TP" gives TP1 to TP6, "TENDA" gives TD1 and "NETCORE" gives NW1. Any
        // other value, such as "TPLINK", leaves modelNames empty but still returns true.
        boolean isFilled = true;
        if (AppUtils.isEmpty(this.manufacturer))
        {
            isFilled = false;

        }
        else
        {
            //可以获取实时模板型号的路由器
            this.modelNames = new ArrayList<String>();
            if (this.manufacturer.equals("TP"))
            {
                for (int number = 1; number <= 6; number++)
                {
                    String ns = "TP" + Integer.toString(number);
                    modelNames.add(ns);
                }
            }

            if (this.manufacturer.equals("TENDA"))
            {
                for (int number = 1; number <= 1; number++)
                {
                    String ns = "TD" + Integer.toString(number);
                    modelNames.add(ns);
                }
            }
            if (this.manufacturer.equals("NETCORE"))
            {
                for (int number = 1; number <= 1; number++)
                {
                    String ns = "NW" + Integer.toString(number);
                    modelNames.add(ns);
                }

            }
        }

        return isFilled;
    }

    /**
     * 按路由器厂商填充网速控制的固定模板号
     * 
     * @param manufacturer 路由器厂商
     * @return 厂商为空时返回false
     */
    protected boolean fillTemplateNames(String manufacturer)
    {
        boolean isFilled = true;
        if (AppUtils.isEmpty(manufacturer))
        {
            isFilled = false;

        }
        else
        {
            // The list is replaced even for an unlisted manufacturer, which leaves it empty while
            // still returning true. "TPLINK" gives TP1 to TP6 and "TENDA" gives TD1 to TD3.
            this.templateNames = new ArrayList<String>();
            if (manufacturer.equals("TPLINK"))
            {
                // 所有以TP开头的网速规则可以进行带宽智能匹配
                for (int number = 1; number <= 6; number++)
                {
                    String ns = "TP" + Integer.toString(number);
                    templateNames.add(ns);
                }
            }
            else if (manufacturer.equals("TENDA"))
            {
                for (int number = 1; number <= 3; number++)
                {
                    String ns = "TD" + Integer.toString(number);
                    templateNames.add(ns);
                }
            }
        }

        return isFilled;
    }

    /**
     * 按路由器厂商填充WAN配置的固定模板号
     * 
     * @return 厂商为空时返回false
     */
    protected boolean fillVersionNames()
    {
        boolean isFilled = true;
        if (AppUtils.isEmpty(this.manufacturer))
        {
            isFilled = false;
        }
        else
        {
            // Compares the manufacturer field. Only "TPLINK" adds entries, TP1 and TP2; any other
            // non-empty value gives an empty list and true.
            this.versionNames = new ArrayList<String>();
            if (manufacturer.equals("TPLINK"))
            {
                for (int number = 1; number <= 2; number++)
                {
                    String ns = "TP" + Integer.toString(number);
                    versionNames.add(ns);
                }
            }
        }

        return isFilled;
    }

    /**
     * 上传加密后的模板文件
     * 
     * @param desFilePath
     */
    protected boolean uploadTemplate(String desFilePath)
    {
        // The path, the name with the local directory stripped, and the digit count taken from
        // that name must all be non-empty. An empty one returns false without reporting; only a
        // failed upload reaches the error reporter.
        boolean isUploaded = false;
        if (AppUtils.isEmpty(desFilePath))
        {
            return isUploaded;
        }

        String modelNumber = TemplateUtils.stripLocalDirPrefix(desFilePath);
        if (AppUtils.isEmpty(modelNumber))
        {
            return isUploaded;
        }

        String digits = TemplateUtils.getVersionDigitCount(modelNumber);
        if (AppUtils.isEmpty(digits))
        {
            DebugLog.logError("获取匹配后模板名称中数字的个数为空或者null");
            return isUploaded;
        }

        DebugLog.logDebug("上传模板，模板号中数字的位数=" + digits);
        String url = "http://smart.example/homenet/smart_uploadTemplate.action";
        HttpUploadClient client = HttpUploadClient.getInstance();
        // The manufacturer and deviceModel fields and the digit-count string go with the file to
        // the upload client.
        isUploaded = client.uploadFile(desFilePath, url, this.manufacturer, this.deviceModel, digits);
        if (isUploaded)
        {
            Log.d(logTag, "上传" + desFilePath + "成功");
        }
        else
        {
            Log.e(logTag, "上传模板:" + desFilePath + "失败");
            // 上传失败
            IntelligentErrorReporter.reportUploadFailure(desFilePath);
        }

        return isUploaded;
    }

    /**
     * 将以.jar为后缀的文件改名为.xml后缀的文件
     * 
     * @param templateName 模板文件名称
     * @return 改名后的文件名称，改名失败返回null
     */
    protected String convertJarToXml(String templateName)
    {
        // Works on bare names and returns a name, not a path: "a.jar" becomes "a.xml", while the
        // rename acts on the local paths built from both names. replace changes every ".jar"
        // occurrence. A name without ".jar" is returned unchanged and the disk is not touched. If
        // the rename fails, the jar is deleted and null returned.
        if (templateName.contains(".jar"))
        {
            String desXmlPath = templateName.replace(".jar", ".xml");

            String srcJarPath = TemplateUtils.buildLocalPath(templateName);
            String desXmlName = TemplateUtils.buildLocalPath(desXmlPath);
            if (TemplateUtils.renameFile(srcJarPath, desXmlName))
            {
                return desXmlPath;
            }
            else
            {
                FileUtils.deleteFile(TemplateUtils.buildLocalPath(templateName));
                return null;
            }
        }
        return templateName;
    }

    /**
     * Takes a bare xml name but returns the full jar path from xmlToJarName. On success the plain
     * xml is deleted, so only the encrypted copy remains. On failure both files are deleted and
     * null returned after reporting.
     */
    protected String encryptFile(String srcXmlName)
    {
        String srcXmlPath = TemplateUtils.buildLocalPath(srcXmlName);
        String desJarPath = TemplateUtils.xmlToJarName(srcXmlPath);
        if (!new DesStreamCipher().encryptFile(srcXmlPath, desJarPath))
        {
            Log.e(logTag, "加密失败");
            // 异常退出，加密失败
            IntelligentErrorReporter.reportEncryptFailure(srcXmlName);
            // 加密失败时，删除本地的源文件和目标文件
            FileUtils.deleteFile(srcXmlPath);
            FileUtils.deleteFile(desJarPath);
            return null;
        }

        Log.d(logTag, "加密文件" + srcXmlPath + "为" + desJarPath + "成功");
        FileUtils.deleteFile(srcXmlPath);
        return desJarPath;
    }

    /**
     * 从本地文件列表中获取本地模板
     * 
     * @return 本地模板文件名称，没有找到返回null
     */
    protected String findLocalTemplateName()
    {
        String rateInTimeTemplate = null;
        // Picks files whose names contain "<netType>-<version>" and takes the first with exactly
        // four '-'-separated parts. listFiles gives no fixed order, so with several candidates any
        // one may be chosen. No match returns null.
        String rateValue = RouterConfig.getNetType() + "-" + RouterConfig.getNerVersion();
        NameContainsFilter filter = new NameContainsFilter(rateValue);
        File[] files = new File(AppDirectory.appDir).listFiles(filter);
        for (File file : files)
        {
            if (file.getName().split("-").length == 4)
            {
                Log.d(logTag, "本地模板文件名称=" + file.getName());
                rateInTimeTemplate = file.getName();
                break;
            }

        }
        return rateInTimeTemplate;
    }

    protected void reportStatus(int result)
    {
        // Skips reporting when no MAC is available. Locale.US keeps the upper-casing independent
        // of the device locale.
        String deviceMac = DeviceMacProvider.getDeviceMac();
        if (deviceMac != null)
        {
            CpeUtils.setStatus(deviceMac.toUpperCase(Locale.US), result);
        }
    }

    private String requestFuzzyMatch(String manufacturer, String loginType, String version)
    {
        String jsonMapping = null;
        // Requiring all three to be non-empty also ensures substring(0, 1) below has a character
        // to take.
        if (AppUtils.isEmpty(manufacturer) || AppUtils.isEmpty(loginType) || AppUtils.isEmpty(version))
        {
            Log.e(logTag, "请输入厂商和登录方式");
            return jsonMapping;
        }

        ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
        NameValuePair pair1 = new BasicNameValuePair("manufacture", manufacturer);
        NameValuePair pair2 = new BasicNameValuePair("loginMode", loginType);
        // 取版本号的首字符
        String tmpVersion = version.substring(0, 1);
        NameValuePair pair3 = new BasicNameValuePair("softVersionFirstWord", tmpVersion);
        list.add(pair1);
        list.add(pair2);
        list.add(pair3);

        HttpUploadClient client = HttpUploadClient.getInstance();
        // The reply is returned as-is; loadMappingTables treats an empty result as a fetch
        // failure.
        jsonMapping = client.postForm(list, "http://smart.example/homenet/smart_getFuzzyMatch.action?brand=TPLINK&loginWay=0");
        return jsonMapping;
    }
}
