/*
 * Checks that ProjectCreator.createProject makes a project folder named after the project under
 * the given parent, with every type directory and Symbole, and that it refuses an empty name.
 */
package selrotia.projectnew;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import selrotia.SelroTiaUtil;

public class ProjectCreatorTest {
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  @Test
  public void createsProjectWithAllTypeDirectories() {
    ProjectCreator creator = new ProjectCreator();
    String parent = folder.getRoot().getPath();

    // On success, getProjectPath reports the new folder, which is the parent joined with the name.
    assertTrue(creator.createProject(parent, "Neu1", null, 0));

    File project = new File(parent, "Neu1");
    assertTrue(new File(creator.getProjectPath()).equals(project));
    for (String dir : SelroTiaUtil.allTypeDirNames) {
      assertTrue(dir, new File(project, dir).isDirectory());
    }
    assertTrue(new File(project, "Symbole").isDirectory());
    // The created layout must also pass hasAllMainDirs, not only the per-directory checks above.
    assertTrue(SelroTiaUtil.hasAllMainDirs(project.toPath()));
  }

  @Test
  public void refusesMissingName() {
    assertFalse(new ProjectCreator().createProject(folder.getRoot().getPath(), "", null, 0));
  }
}
