/*
 * Image to upload: imageName is its multipart field name and imagePath is the file to read.
 */
package dy.bean;

public class UploadImageInfo {
    public String imageName;
    public String imagePath;
}
