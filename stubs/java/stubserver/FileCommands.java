/*
 * Part of the stand-in for the school's servers (see StubServer): the file server
 * (/fileServer/service.do): uploadFile keeps the multipart part "file" and answers its URL,
 * which GET /fileServer/files/<name> serves back.
 */
package stubserver;

public class FileCommands {

	public static final String PATH = "/fileServer/service.do";

	public static void register(final StubServer s) {
		s.on(PATH, "uploadFile", r -> {
			if (r.fileData == null || r.fileData.length == 0) {
				throw new Fail(StubServer.BAD_PARAM, "缺少上传文件");
			}
			String name = r.fileName == null ? "" : r.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
			int dot = name.lastIndexOf('.');
			String ext = dot >= 0 ? name.substring(dot) : "";
			name = StubServer.md5(r.fileData).substring(0, 12) + "_" + System.nanoTime() % 100000 + ext;
			r.state().putFile(name, r.fileData);
			return StubServer.url("/fileServer/files/" + name, r.host);
		});
	}
}
