package net.garmelor.entity.net;

/** The common configuration: the current campaign page shown on the home screen. */
public class ActiveInfo {
    private H5Team h5Team;

    public H5Team getH5Team() {
        return h5Team;
    }

    public static class H5Team {
        private boolean enable;
        private String img;
        private String url;

        public boolean isEnable() {
            return enable;
        }

        public String getImg() {
            return img;
        }

        public String getUrl() {
            return url;
        }
    }
}
