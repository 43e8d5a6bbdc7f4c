/*
 * Reply with a success code and a ResumeSet made entirely of strings. It holds counts for resumes,
 * services and invites, the has_* and open_* flags, a des text and is_buy_resume.
 */
package dy.bean;

public class ResumeSetResp {
    public int success;
    public ResumeSet list;

    public static class ResumeSet {
        public String resume_count;
        public String service_count;
        public String invite_count;
        public String has_service;
        public String has_job;
        public String has_stick;
        public String des;
        public String is_buy_resume;
        public String open_service;
        public String open_job;
        public String open_top;
        public String open_resume;
        public String open_manual;
        public String open_invite;
    }
}
