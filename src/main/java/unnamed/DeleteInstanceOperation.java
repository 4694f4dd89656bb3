/*
 * Builds a DelInst command whose argument Bundle holds the object name under "obj" and the
 * instance name under "inst". The getters read those keys back.
 */
package unnamed;

import android.os.Bundle;

public class DeleteInstanceOperation extends Command {

    protected DeleteInstanceOperation(RequestSender requestSender, Bundle args) {
        super(requestSender, CommandType.DelInst, args);
    }

    public static DeleteInstanceOperation create(RequestSender requestSender, String obj,
            String inst) {
        Bundle args = new Bundle();
        args.putString("obj", obj);
        args.putString("inst", inst);
        return new DeleteInstanceOperation(requestSender, args);
    }

    /**
     * Convenience overload that supplies a new WebdAdapter as the request sender and then
     * delegates to the three-argument factory.
     */
    public static DeleteInstanceOperation create(String obj, String inst) {
        RequestSender requestSender = new WebdAdapter();
        return create(requestSender, obj, inst);
    }

    public String getObjectName() {
        return args.getString("obj");
    }

    public String getInstanceName() {
        return args.getString("inst");
    }
}
