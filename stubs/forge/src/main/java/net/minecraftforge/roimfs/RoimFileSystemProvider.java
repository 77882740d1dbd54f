// Stand-in for Forge's "roimfs": a read-only in-memory file system holding one file, enough for the zip file system to open it.
package net.minecraftforge.roimfs;

import java.io.IOException;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.channels.NonWritableChannelException;
import java.nio.channels.SeekableByteChannel;
import java.nio.file.AccessDeniedException;
import java.nio.file.AccessMode;
import java.nio.file.CopyOption;
import java.nio.file.DirectoryStream;
import java.nio.file.FileStore;
import java.nio.file.FileSystem;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystemNotFoundException;
import java.nio.file.LinkOption;
import java.nio.file.NoSuchFileException;
import java.nio.file.OpenOption;
import java.nio.file.Path;
import java.nio.file.PathMatcher;
import java.nio.file.ReadOnlyFileSystemException;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.nio.file.attribute.BasicFileAttributes;
import java.nio.file.attribute.FileAttribute;
import java.nio.file.attribute.FileAttributeView;
import java.nio.file.attribute.FileTime;
import java.nio.file.attribute.UserPrincipalLookupService;
import java.nio.file.spi.FileSystemProvider;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class RoimFileSystemProvider extends FileSystemProvider {
	private final Map<String, RoimFileSystem> fileSystems = new ConcurrentHashMap<>();

	@Override
	public String getScheme() {
		return "roimfs";
	}

	@Override
	public FileSystem newFileSystem(URI uri, Map<String, ?> env) {
		String[] parts = uri.getSchemeSpecificPart().split("/", 2);
		RoimFileSystem fileSystem = new RoimFileSystem(this, parts[0], parts[1], (byte[]) env.get("data"));
		if (fileSystems.putIfAbsent(parts[0], fileSystem) != null) {
			throw new FileSystemAlreadyExistsException(parts[0]);
		}
		return fileSystem;
	}

	@Override
	public FileSystem getFileSystem(URI uri) {
		RoimFileSystem fileSystem = fileSystems.get(uri.getSchemeSpecificPart().split("/", 2)[0]);
		if (fileSystem == null) {
			throw new FileSystemNotFoundException(uri.toString());
		}
		return fileSystem;
	}

	@Override
	public Path getPath(URI uri) {
		return getFileSystem(uri).getPath(uri.getSchemeSpecificPart().split("/", 2)[1]);
	}

	private static RoimFileSystem.RoimPath file(Path path) throws NoSuchFileException {
		RoimFileSystem.RoimPath file = (RoimFileSystem.RoimPath) path;
		if (!file.exists()) {
			throw new NoSuchFileException(path.toString());
		}
		return file;
	}

	@Override
	public SeekableByteChannel newByteChannel(Path path, Set<? extends OpenOption> options, FileAttribute<?>... attrs) throws IOException {
		byte[] data = file(path).data();
		return new SeekableByteChannel() {
			private long position;
			private boolean open = true;

			@Override
			public int read(ByteBuffer dst) {
				if (position >= data.length) {
					return -1;
				}
				int count = (int) Math.min(dst.remaining(), data.length - position);
				dst.put(data, (int) position, count);
				position += count;
				return count;
			}

			@Override public int write(ByteBuffer src) { throw new NonWritableChannelException(); }
			@Override public long position() { return position; }
			@Override public SeekableByteChannel position(long newPosition) { position = newPosition; return this; }
			@Override public long size() { return data.length; }
			@Override public SeekableByteChannel truncate(long size) { throw new NonWritableChannelException(); }
			@Override public boolean isOpen() { return open; }
			@Override public void close() { open = false; }
		};
	}

	@Override
	public void checkAccess(Path path, AccessMode... modes) throws IOException {
		file(path);
		if (List.of(modes).contains(AccessMode.WRITE)) {
			throw new AccessDeniedException(path.toString());
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public <A extends BasicFileAttributes> A readAttributes(Path path, Class<A> type, LinkOption... options) throws IOException {
		long size = file(path).data().length;
		return (A) new BasicFileAttributes() {
			@Override public FileTime lastModifiedTime() { return FileTime.fromMillis(0); }
			@Override public FileTime lastAccessTime() { return FileTime.fromMillis(0); }
			@Override public FileTime creationTime() { return FileTime.fromMillis(0); }
			@Override public boolean isRegularFile() { return true; }
			@Override public boolean isDirectory() { return false; }
			@Override public boolean isSymbolicLink() { return false; }
			@Override public boolean isOther() { return false; }
			@Override public long size() { return size; }
			@Override public Object fileKey() { return null; }
		};
	}

	@Override public DirectoryStream<Path> newDirectoryStream(Path dir, DirectoryStream.Filter<? super Path> filter) { throw new UnsupportedOperationException(); }
	@Override public void createDirectory(Path dir, FileAttribute<?>... attrs) { throw new ReadOnlyFileSystemException(); }
	@Override public void delete(Path path) { throw new ReadOnlyFileSystemException(); }
	@Override public void copy(Path source, Path target, CopyOption... options) { throw new ReadOnlyFileSystemException(); }
	@Override public void move(Path source, Path target, CopyOption... options) { throw new ReadOnlyFileSystemException(); }
	@Override public boolean isSameFile(Path path, Path path2) { return path.equals(path2); }
	@Override public boolean isHidden(Path path) { return false; }
	@Override public FileStore getFileStore(Path path) { throw new UnsupportedOperationException(); }
	@Override public <V extends FileAttributeView> V getFileAttributeView(Path path, Class<V> type, LinkOption... options) { return null; }
	@Override public Map<String, Object> readAttributes(Path path, String attributes, LinkOption... options) { throw new UnsupportedOperationException(); }
	@Override public void setAttribute(Path path, String attribute, Object value, LinkOption... options) { throw new ReadOnlyFileSystemException(); }

	static final class RoimFileSystem extends FileSystem {
		private final RoimFileSystemProvider provider;
		private final String key;
		private final String fileName;
		private final byte[] data;

		RoimFileSystem(RoimFileSystemProvider provider, String key, String fileName, byte[] data) {
			this.provider = provider;
			this.key = key;
			this.fileName = fileName;
			this.data = data;
		}

		@Override public FileSystemProvider provider() { return provider; }
		@Override public void close() { provider.fileSystems.remove(key); }
		@Override public boolean isOpen() { return true; }
		@Override public boolean isReadOnly() { return true; }
		@Override public String getSeparator() { return "/"; }
		@Override public Iterable<Path> getRootDirectories() { return List.of(new RoimPath("")); }
		@Override public Iterable<FileStore> getFileStores() { return List.of(); }
		@Override public Set<String> supportedFileAttributeViews() { return Set.of("basic"); }
		@Override public Path getPath(String first, String... more) { return new RoimPath(String.join("/", List.of(first, String.join("/", more))).replaceAll("/+$", "")); }
		@Override public PathMatcher getPathMatcher(String syntaxAndPattern) { throw new UnsupportedOperationException(); }
		@Override public UserPrincipalLookupService getUserPrincipalLookupService() { throw new UnsupportedOperationException(); }
		@Override public WatchService newWatchService() { throw new UnsupportedOperationException(); }

		final class RoimPath implements Path {
			private final String name;

			RoimPath(String name) {
				this.name = name;
			}

			boolean exists() { return name.equals(fileName); }
			byte[] data() { return data; }

			@Override public FileSystem getFileSystem() { return RoimFileSystem.this; }
			@Override public boolean isAbsolute() { return true; }
			@Override public Path getRoot() { return new RoimPath(""); }
			@Override public Path getFileName() { return name.isEmpty() ? null : new RoimPath(name.substring(name.lastIndexOf('/') + 1)); }
			@Override public Path getParent() { return name.contains("/") ? new RoimPath(name.substring(0, name.lastIndexOf('/'))) : null; }
			@Override public int getNameCount() { return name.isEmpty() ? 0 : name.split("/").length; }
			@Override public Path getName(int index) { return new RoimPath(name.split("/")[index]); }
			@Override public Path subpath(int begin, int end) { return new RoimPath(String.join("/", List.of(name.split("/")).subList(begin, end))); }
			@Override public boolean startsWith(Path other) { return name.startsWith(other.toString()); }
			@Override public boolean endsWith(Path other) { return name.endsWith(other.toString()); }
			@Override public Path normalize() { return this; }
			@Override public Path resolve(Path other) { return name.isEmpty() ? other : new RoimPath(name + "/" + other); }
			@Override public Path relativize(Path other) { throw new UnsupportedOperationException(); }
			@Override public URI toUri() { return URI.create("roimfs:" + key + "/" + name); }
			@Override public Path toAbsolutePath() { return this; }
			@Override public Path toRealPath(LinkOption... options) { return this; }
			@Override public WatchKey register(WatchService watcher, WatchEvent.Kind<?>[] events, WatchEvent.Modifier... modifiers) { throw new UnsupportedOperationException(); }
			@Override public int compareTo(Path other) { return name.compareTo(other.toString()); }
			@Override public boolean equals(Object other) { return other instanceof RoimPath path && path.getFileSystem() == getFileSystem() && path.name.equals(name); }
			@Override public int hashCode() { return name.hashCode(); }
			@Override public String toString() { return name; }
		}
	}
}
