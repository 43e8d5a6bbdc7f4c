/*
 * Groups user_append (first_job_time and register_step) with education and work experience blocks,
 * which declare no fields.
 */
package dy.bean;

public class RegisterStepBean {
    public UserAppend user_append;
    public EducationExp education_experience;
    public WorkExp work_experience;

    public static class UserAppend {
        public String first_job_time;
        public String register_step;
    }

    public static class EducationExp {
    }

    public static class WorkExp {
    }
}
