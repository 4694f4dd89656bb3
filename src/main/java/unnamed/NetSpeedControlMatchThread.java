/*
 * Runs net-speed template matching on its own thread. It takes fixed template numbers for the
 * manufacturer, finds the local template and matches it against those numbers. The result is then
 * converted, encrypted and uploaded. Every exit, success or failure, stops NetSpeedControlService,
 * so the service lasts only for this run.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zensatra.intelligentmatch.service.NetSpeedControlService;
import com.zensatra.os.NetAPP;

/**
 * @ClassName: NetSpeedControlMatchThread
 * @Description: 网速控制功能智能匹配的线程
 */
public class NetSpeedControlMatchThread extends MatchThreadBase
{
    /**
     * Hides the base field; only logs written in this class use it.
     */
    private String logTag = "NetSpeedControlThread";

    public NetSpeedControlMatchThread(final String manufacturer, final String deviceModel, final String softVersion, final String loginWay)
    {
        super(manufacturer, deviceModel, softVersion, loginWay);
    }

    @Override
    public void run()
    {
        // Fails only on an empty manufacturer. An unlisted manufacturer gives an empty
        // templateNames and matching still runs.
        if (super.fillTemplateNames(manufacturer) == false)
        {
            Log.e(logTag, "获取映射表等基本参数失败");
            this.stopSpeedControlService();
            return;
        }
        NetSpeedTemplateMatcher matcher = new NetSpeedTemplateMatcher();
        String localTemplateName = super.findLocalTemplateName();
        if (AppUtils.isEmpty(localTemplateName))
        {
            Log.e(logTag, "单独网速控制智能匹配，获取本地模板名称失败");
            this.stopSpeedControlService();
            return;
        }
        Log.d(logTag, "本地模板名称" + localTemplateName);
        // Unlike the other two threads, a result equal to the local template name is accepted here
        // and goes on to conversion.
        String nipmName = matcher.matchNetSpeedTemplateFile(templateNames, localTemplateName);
        if (AppUtils.isEmpty(nipmName))
        {
            // 发生异常，这种情况不会将文件上传到服务器上
            Log.e(logTag, "单独网速控制智能匹配失败");
            AppUtil.showShortToast("网速控制功能智能匹配失败");

            String localPath = TemplateUtils.buildLocalPath(nipmName);
            FileUtils.deleteFile(localPath);
            // Status 4 is reported only for this matching failure; later conversion or encryption
            // failures stop the service without reporting a status.
            super.reportStatus(4);
            this.stopSpeedControlService();
            return;
        }

        // 如果是JAR去掉JAR后缀转换成.XML
        String nipmXmlName = super.convertJarToXml(nipmName);
        if (AppUtils.isEmpty(nipmXmlName))
        {
            Log.e(logTag, "修改jar文件为xml文件失败");
            this.stopSpeedControlService();
            return;
        }

        // XML再加密，XML后缀更换成JAR
        String desXmlName = super.encryptFile(nipmXmlName);
        if (AppUtils.isEmpty(desXmlName) == false)
        {
            AppUtil.showShortToast("网速控制功能智能匹配成功");
            // An upload failure is only logged here, since uploadTemplate already reports it; the
            // service is still stopped below.
            if (super.uploadTemplate(desXmlName) == false)
            {
                Log.e(logTag, "上传加密文件失败");
            }
        }
        else
        {
            // 异常退出，加密文件失败
            Log.d(logTag, "加密文件失败,结束网速控制智能匹配");
            AppUtil.showShortToast("网速控制功能智能匹配失败");
        }

        stopSpeedControlService();
    }

    /**
     * 停止网速控制功能智能匹配的服务
     */
    private void stopSpeedControlService()
    {
        Context context = NetAPP.getInstance();
        context.stopService(new Intent(context, NetSpeedControlService.class));
    }
}
