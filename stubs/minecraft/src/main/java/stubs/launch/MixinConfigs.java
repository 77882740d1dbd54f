// Stand-in launch: each loader stand-in names the mixin configs its metadata lists, as that loader does.
package stubs.launch;

import java.util.List;

public interface MixinConfigs {
	List<String> mixinConfigs();
}
