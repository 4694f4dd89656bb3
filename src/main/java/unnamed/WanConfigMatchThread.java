/*
 * Runs WAN-setting template matching on its own thread, using fixed version numbers for the
 * manufacturer. A match counts only when it returns a name different from the local template.
 * Empty or identical results report status 6. Once a local template is found, every exit removes a
 * local template through the matcher. Accepted results are converted, encrypted and uploaded, and
 * every path ends by stopping WanConfigService.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.zensatra.intelligentmatch.service.WanConfigService;
import com.zensatra.os.NetAPP;

public class WanConfigMatchThread extends MatchThreadBase
{
    public WanConfigMatchThread(final String manufacturer, final String deviceModel, final String softVersion, final String loginWay)
    {
        super(manufacturer, deviceModel, softVersion, loginWay);
    }

    @Override
    public void run()
    {
        // Fails only on an empty manufacturer. Any manufacturer other than "TPLINK" gives an empty
        // versionNames and matching still runs.
        if (super.fillVersionNames() == false)
        {
            DebugLog.logDebug("获取映射表等基本参数失败");
            this.stopWanConfigService();
            return;
        }

        String localTemplateName = super.findLocalTemplateName();
        if (AppUtils.isEmpty(localTemplateName))
        {
            DebugLog.logDebug("单独WAN口设置智能匹配，获取本地模板名称失败");
            this.stopWanConfigService();
            return;
        }

        WanSettingMatcher matcher = new WanSettingMatcher();
        String nipmName = matcher.matchWanSetting(localTemplateName, null, this.versionNames, true);
        if (AppUtils.isEmpty(nipmName))
        {
            // 发生异常，这种情况不会将文件上传到服务器上
            DebugLog.logDebug("WAN口设置智能匹配后，本地模板名称为null");
            super.reportStatus(6);
            matcher.removeLocalTemplate(localTemplateName);
            this.stopWanConfigService();
            return;
        }

        // A name equal to the local template is handled exactly like an empty result: status 6,
        // local template removed, service stopped.
        if (localTemplateName.equals(nipmName))
        {
            DebugLog.logDebug("WAN口设置模板匹配失败");
            super.reportStatus(6);
            matcher.removeLocalTemplate(localTemplateName);
            this.stopWanConfigService();
            return;
        }

        // 如果是JAR去掉JAR后缀转换成.XML
        String nipmXmlName = super.convertJarToXml(nipmName);
        if (AppUtils.isEmpty(nipmXmlName))
        {
            DebugLog.logDebug("修改jar文件为xml文件失败");
            matcher.removeLocalTemplate(localTemplateName);
            this.stopWanConfigService();
            return;
        }

        // XML再加密，XML后缀更换成JAR
        String desXmlName = super.encryptFile(nipmXmlName);
        if (AppUtils.isEmpty(desXmlName) == false)
        {
            // Removes using the encrypted file's name with the local directory stripped, not
            // localTemplateName, and does this before uploadTemplate runs.
            String threeFile = TemplateUtils.stripLocalDirPrefix(desXmlName);
            matcher.removeLocalTemplate(threeFile);
            AppUtil.showShortToast("WAN口设置功能智能匹配成功");
            // An upload failure is only logged here, since uploadTemplate already reports it; the
            // service is still stopped below.
            if (super.uploadTemplate(desXmlName) == false)
            {
                DebugLog.logDebug("上传加密文件失败");
            }
        }
        else
        {
            // 异常退出，加密文件失败
            DebugLog.logDebug("加密文件失败,结束WAN口设置智能匹配");
            matcher.removeLocalTemplate(localTemplateName);
            AppUtil.showShortToast("WAN口设置功能智能匹配失败");
        }

        this.stopWanConfigService();
    }

    /**
     * 停止WAN口设置功能智能匹配的服务
     */
    private void stopWanConfigService()
    {
        Context context = NetAPP.getInstance();
        context.stopService(new Intent(context, WanConfigService.class));
    }
}
