/*
 * Runs real-time rate template matching on its own thread, using fixed model numbers chosen from
 * the manufacturer. A match counts only when it returns a name different from the local template.
 * Empty or identical results report status 5. Once a local template is found, every exit removes a
 * local template through the matcher. Accepted results are converted, encrypted and uploaded, and
 * every path ends by stopping RateInTimeShowService.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.zensatra.intelligentmatch.service.RateInTimeShowService;
import com.zensatra.os.NetAPP;

public class RateInTimeMatchThread extends MatchThreadBase
{
    public RateInTimeMatchThread(final String manufacturer, final String deviceModel, final String softVersion, final String loginWay)
    {
        super(manufacturer, deviceModel, softVersion, loginWay);
    }

    @Override
    public void run()
    {
        // Fails only on an empty manufacturer. A manufacturer other than "TP", "TENDA" or
        // "NETCORE" leaves modelNames empty and matching still runs.
        if (super.fillModelNames() == false)
        {
            DebugLog.logDebug("获取映射表等基本参数失败");
            this.stopRateInTimeService();
            return;
        }

        String localTemplateName = super.findLocalTemplateName();
        if (AppUtils.isEmpty(localTemplateName))
        {
            DebugLog.logDebug("单独实时速率智能匹配，获取本地模板名称失败");
            this.stopRateInTimeService();
            return;
        }

        RtSpeedTemplateMatcher matcher = new RtSpeedTemplateMatcher();
        String nipmName = matcher.matchRtSpeedTemplate(localTemplateName, null, this.modelNames, true);
        if (AppUtils.isEmpty(nipmName))
        {
            // 发生异常，这种情况不会将文件上传到服务器上
            DebugLog.logDebug("实时速率智能匹配后，本地模板名称为null");
            super.reportStatus(5);
            matcher.removeLocalTemplate(localTemplateName);
            this.stopRateInTimeService();
            return;
        }

        // A name equal to the local template is handled exactly like an empty result: status 5,
        // local template removed, service stopped.
        if(localTemplateName.equals(nipmName)){
            DebugLog.logDebug("实时速率模板匹配失败");
            super.reportStatus(5);
            matcher.removeLocalTemplate(localTemplateName);
            this.stopRateInTimeService();
            return;
        }
        
        
        // 如果是JAR去掉JAR后缀转换成.XML
        String nipmXmlName = super.convertJarToXml(nipmName);
        if (AppUtils.isEmpty(nipmXmlName))
        {
            DebugLog.logDebug("修改jar文件为xml文件失败");
            matcher.removeLocalTemplate(localTemplateName);
            this.stopRateInTimeService();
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
            AppUtil.showShortToast("实时速率功能智能匹配成功");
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
            DebugLog.logDebug("加密文件失败,结束实时速率智能匹配");
            matcher.removeLocalTemplate(localTemplateName);
            AppUtil.showShortToast("实时速率功能智能匹配失败");
        }

        this.stopRateInTimeService();
    }

    /**
     * 停止实时速率功能智能匹配的服务
     */
    private void stopRateInTimeService()
    {
        Context context = NetAPP.getInstance();
        context.stopService(new Intent(context, RateInTimeShowService.class));
    }
}
