/*
 * Singleton created on first use that holds a current register step and a school flag, each set
 * through its own setter.
 */
package dy.activity.register;

/**
 * 简历注册步骤的状态
 */
public class RegisterHelper {
    private static RegisterHelper helper;
    private int currentStep;
    private boolean school;

    /**
     * synchronized so concurrent first calls share one instance.
     */
    public static synchronized RegisterHelper getHelper() {
        if (helper == null) {
            helper = new RegisterHelper();
        }
        return helper;
    }

    public void setCurrnetStep(int step) {
        currentStep = step;
    }

    public void setSchool(boolean school) {
        this.school = school;
    }
}
