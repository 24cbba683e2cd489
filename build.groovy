// The Android part of the Maven build, run by gmavenplus in the initialize phase:
// 1. lays src/main/java, less the pom's not.compiling list, out under target/src-main (hard links);
// 2. puts every AAR's classes.jar (and libs/*.jar) on the class path;
// 3. makes R for the app package, the packages in r.packages and every AAR's package with aapt2,
//    and the resource apk (res and assets) that Robolectric reads through test_config.properties;
// 4. rewrites kotlin-android-extensions for the unshaded compiler that the Kotlin plugin runs.
import java.nio.file.Files
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream
import org.apache.maven.artifact.DefaultArtifact
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import org.objectweb.asm.ClassReader
import org.objectweb.asm.ClassWriter
import org.objectweb.asm.commons.ClassRemapper
import org.objectweb.asm.commons.Remapper

def base = project.basedir
def target = new File(project.build.directory)
def android = new File(target, 'android')
android.mkdirs()

def run = { List cmd ->
    def p = new ProcessBuilder(cmd.collect { it.toString() }).redirectErrorStream(true).start()
    def out = p.inputStream.text
    if (p.waitFor() != 0) throw new IllegalStateException("${cmd[0]} failed:\n${out}")
}
def unzip = { File zip, File dir ->
    new ZipFile(zip).withCloseable { z ->
        z.entries().each { e ->
            def f = new File(dir, e.name)
            if (e.directory) { f.mkdirs(); return }
            f.parentFile.mkdirs()
            f.withOutputStream { it << z.getInputStream(e) }
        }
    }
}

// 1. sources
def srcRoot = new File(base, 'src/main/java')
def mirror = new File(target, 'src-main')
def excludes = project.properties['not.compiling'].split(/\s+/).findAll { it }.collect { it.replaceAll('/$', '') }
mirror.deleteDir()
srcRoot.eachFileRecurse(groovy.io.FileType.FILES) { f ->
    def rel = srcRoot.toPath().relativize(f.toPath()).toString().replace('\\', '/')
    if (excludes.any { rel == it || rel.startsWith(it + '/') }) return
    def dest = new File(mirror, rel)
    dest.parentFile.mkdirs()
    Files.createLink(dest.toPath(), f.toPath())
}
def rDir = new File(target, 'generated-sources/r')
project.addCompileSourceRoot(new File(base, 'stubs').path)
project.addCompileSourceRoot(rDir.path)

// 2. AARs
def jarHandler = new DefaultArtifactHandler('jar')
jarHandler.addedToClasspath = true
def aarDir = new File(target, 'aars')
def packages = new LinkedHashSet(project.properties['r.packages'].split(':') as List)
def resZips = []
def extra = []
project.artifacts.each { a ->
    if (a.type != 'aar') return
    def dir = new File(aarDir, "${a.groupId}-${a.artifactId}-${a.version}")
    if (!dir.exists()) unzip(a.file, dir)
    def classes = new File(dir, 'classes.jar')
    if (!classes.exists()) new ZipOutputStream(classes.newOutputStream()).close()
    a.file = classes
    a.artifactHandler = jarHandler
    new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') }?.each { j ->
        def lib = new DefaultArtifact(a.groupId, "${a.artifactId}-${j.name - '.jar'}", a.version, a.scope, 'jar', null, jarHandler)
        lib.file = j
        extra << lib
    }
    // support-fragment is there for arouter-api (ActivityCompat): its classes, not its resources
    if (a.groupId == 'com.android.support') return
    packages << (new File(dir, 'AndroidManifest.xml').text =~ /package="([^"]+)"/)[0][1]
    def res = new File(dir, 'res')
    if (res.list()) {
        def zip = new File(dir, 'res.zip')
        if (!zip.exists()) run(['aapt2', 'compile', '--dir', res, '-o', zip])
        resZips << zip
    }
}
if (extra) {
    def all = new LinkedHashSet(project.artifacts)
    all.addAll(extra)
    project.resolvedArtifacts = all
}

// 3. resources: the AARs' first, the app's last (it wins)
def appRes = new File(base, 'src/main/res')
if (appRes.exists()) {
    def zip = new File(android, 'app-res.zip')
    zip.delete()
    run(['aapt2', 'compile', '--dir', appRes, '-o', zip])
    resZips << zip
}
def manifest = new File(base, 'src/main/AndroidManifest.xml')
def apk = new File(android, 'resources.ap_')
rDir.deleteDir()
rDir.mkdirs()
packages.remove(project.properties['app.package'])
def link = ['aapt2', 'link', '-I', '/usr/share/android-framework-res/framework-res.apk', '--manifest', manifest,
            '-o', apk, '--java', rDir, '--auto-add-overlay', '--no-version-vectors', '--extra-packages', packages.join(':')]
def assets = new File(base, 'src/main/assets')
if (assets.exists()) link += ['-A', assets]
resZips.each { link += ['-R', it] }
run(link)
// aapt2 marks no entry name as UTF-8, and Robolectric then reads a name as Latin-1, so an asset named in
// Chinese (the local contract PDFs) is not found as it is on a device: the apk is written again, its
// entries unchanged, by ZipOutputStream, which marks the names as UTF-8.
def marked = new File(android, 'resources-utf8.ap_')
new ZipFile(apk).withCloseable { z ->
    new ZipOutputStream(marked.newOutputStream()).withCloseable { out ->
        z.entries().each { e ->
            def copy = new ZipEntry(e.name)
            copy.method = e.method
            if (e.method == ZipEntry.STORED) {
                copy.size = e.size
                copy.crc = e.crc
            }
            out.putNextEntry(copy)
            out << z.getInputStream(e)
            out.closeEntry()
        }
    }
}
Files.move(marked.toPath(), apk.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING)

def testConfig = new File(target, 'test-classes/com/android/tools/test_config.properties')
testConfig.parentFile.mkdirs()
testConfig.text = "android_merged_manifest=${manifest.absolutePath}\n" +
        "android_resource_apk=${apk.absolutePath}\n" +
        "android_custom_package=${project.properties['app.package']}\n"

// 4. kotlin-android-extensions, built for kotlin-compiler-embeddable, renamed for kotlin-compiler
def ext = new File(target, "ext/kotlin-android-extensions-${project.properties['kotlin.version']}.jar")
def remapped = new File(target, 'ext/kotlin-android-extensions-remapped.jar')
if (!remapped.exists()) {
    def shaded = 'org/jetbrains/kotlin/com/intellij/'
    def remapper = new Remapper() {
        @Override
        String map(String name) { name.startsWith(shaded) ? name.substring('org/jetbrains/kotlin/'.length()) : name }
    }
    new ZipFile(ext).withCloseable { z ->
        new ZipOutputStream(remapped.newOutputStream()).withCloseable { out ->
            z.entries().each { e ->
                if (e.directory) return
                byte[] bytes = z.getInputStream(e).bytes
                if (e.name.endsWith('.class')) {
                    def writer = new ClassWriter(0)
                    new ClassReader(bytes).accept(new ClassRemapper(writer, remapper), 0)
                    bytes = writer.toByteArray()
                }
                out.putNextEntry(new ZipEntry(e.name))
                out.write(bytes)
                out.closeEntry()
            }
        }
    }
}

// 5. arouter-compiler 1.5.2 knows the support library's Fragment only; as Jetifier would, its
//    name becomes androidx's, and the copy goes into target/repo, which the pom's kapt reads.
def arouterDir = new File(target, 'repo/com/alibaba/arouter-compiler/1.5.2-androidx')
def arouterJar = new File(arouterDir, 'arouter-compiler-1.5.2-androidx.jar')
if (!arouterJar.exists()) {
    arouterDir.mkdirs()
    def swap = { v -> v == 'android.support.v4.app.Fragment' ? 'androidx.fragment.app.Fragment' : v }
    new ZipFile(new File(target, 'ext/arouter-compiler-1.5.2.jar')).withCloseable { z ->
        new ZipOutputStream(arouterJar.newOutputStream()).withCloseable { out ->
            z.entries().each { e ->
                if (e.directory) return
                byte[] bytes = z.getInputStream(e).bytes
                if (e.name.endsWith('.class')) {
                    def writer = new ClassWriter(0)
                    new ClassReader(bytes).accept(new org.objectweb.asm.ClassVisitor(org.objectweb.asm.Opcodes.ASM9, writer) {
                        @Override
                        org.objectweb.asm.FieldVisitor visitField(int access, String name, String desc, String sig, Object value) {
                            super.visitField(access, name, desc, sig, swap(value))
                        }

                        @Override
                        org.objectweb.asm.MethodVisitor visitMethod(int access, String name, String desc, String sig, String[] exc) {
                            new org.objectweb.asm.MethodVisitor(org.objectweb.asm.Opcodes.ASM9, super.visitMethod(access, name, desc, sig, exc)) {
                                @Override
                                void visitLdcInsn(Object value) { super.visitLdcInsn(swap(value)) }
                            }
                        }
                    }, 0)
                    bytes = writer.toByteArray()
                }
                out.putNextEntry(new ZipEntry(e.name))
                out.write(bytes)
                out.closeEntry()
            }
        }
    }
    def pom = new File(session.localRepository.basedir, 'com/alibaba/arouter-compiler/1.5.2/arouter-compiler-1.5.2.pom')
    new File(arouterDir, 'arouter-compiler-1.5.2-androidx.pom').text =
            pom.text.replaceFirst('<version>1.5.2</version>', '<version>1.5.2-androidx</version>')
}
