package dorlelor.app.com.yesmadamservices.core.api;

/**
 * One file part of a multipart upload, as Api.setFiles takes them. No screen uploads files yet.
 */
public class MultipartFile {
}
