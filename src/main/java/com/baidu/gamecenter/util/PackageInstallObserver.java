/*
 * Install-result callback for the package manager that keeps a reference to the PackageInstaller
 * that created it.
 */
package com.baidu.gamecenter.util;

import android.content.pm.IPackageInstallObserver;

class PackageInstallObserver extends IPackageInstallObserver.Stub
{
	final PackageInstaller installer;
	
	PackageInstallObserver(PackageInstaller installer)
	{
		this.installer = installer;
	}

	public void packageInstalled(String packageName, int returnCode)
	{
	}
}
