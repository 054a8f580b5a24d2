/*
 * Checks FileUtils resource access against the test resource root: a known file is found and read,
 * while a relative path that climbs out of that root is treated as absent.
 */
package cn.valtetro.http.server.utils

import cn.valtetro.core.common.file.FileUtils
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.io.FileNotFoundException

class FileUtilsTest {

    @Test
    fun resourceFilesAreFoundAndRead() {
        assertTrue(FileUtils.existsResourceFile("application.conf"))
        val text = FileUtils.getResourceFile("application.conf").use { it.reader().readText() }
        // The read is checked by a word that application.conf is expected to contain.
        assertTrue(text.contains("deployment"))
    }

    @Test
    fun pathsLeavingTheRootAreNotFound() {
        // Exists in target/classes, beside the test resource root target/test-classes.
        val outside = "../classes/META-INF/services/org.slf4j.spi.SLF4JServiceProvider"
        // Both calls must reject the path, one by answering false and the other by throwing
        // FileNotFoundException.
        assertFalse(FileUtils.existsResourceFile(outside))
        assertThrows(FileNotFoundException::class.java) { FileUtils.getResourceFile(outside) }
    }
}
