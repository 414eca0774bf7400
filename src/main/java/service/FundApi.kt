package service

/**
 * The welfare requests under the package the task page imports.
 */
typealias FundApi = api.FundApi
